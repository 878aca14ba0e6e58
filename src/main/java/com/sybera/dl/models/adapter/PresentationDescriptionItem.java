/*
 * Holds the title, description and start and end date strings of a presentation for its list,
 * typed DESCRIPTION and never clickable.
 */
package com.sybera.dl.models.adapter;

public class PresentationDescriptionItem extends PresentationItem
{
	private String	mTitle;

	private String	mDescription;

	private String	mStartDate;

	private String	mEndDate;

	/**
	 * The implicit super() runs PresentationItem's constructor, which calls getItemType before
	 * these fields are set.
	 */
	public PresentationDescriptionItem(String title, String description, String startDate, String endDate)
	{
		mTitle = title;
		mDescription = description;
		mStartDate = startDate;
		mEndDate = endDate;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public String getStartDate()
	{
		return mStartDate;
	}

	public String getEndDate()
	{
		return mEndDate;
	}

	@Override
	protected PresentationItemType getItemType()
	{
		return PresentationItemType.DESCRIPTION;
	}

	@Override
	public boolean isClickable()
	{
		return false;
	}
}
