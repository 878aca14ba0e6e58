/*
 * Holds a section title for a presentation list, typed HEADER and never clickable.
 */
package com.sybera.dl.models.adapter;

public class PresentationHeaderItem extends PresentationItem
{
	private String	mTitle;

	public PresentationHeaderItem(String title)
	{
		mTitle = title;
	}

	public String getTitle()
	{
		return mTitle;
	}

	@Override
	protected PresentationItemType getItemType()
	{
		return PresentationItemType.HEADER;
	}

	@Override
	public boolean isClickable()
	{
		return false;
	}
}
