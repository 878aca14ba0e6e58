/*
 * Holds one DLNODE row in a presentation list: the object's own id, type, title, subtitle,
 * acronym, authors and publication date, plus its parent's id, type and title. Type and parent
 * type each come in two forms, a plain one and a Dsp one, both stored as given. Every such row is
 * clickable, whatever its fields hold.
 */
package com.sybera.dl.models.adapter;

public class PresentationDlNodeItem extends PresentationItem
{
	private String	mObjectId;

	private String	mTypeDsp;

	private String	mParentId;

	private String	mPubDate;

	private String	mParentType;

	private String	mParentTypeDsp;

	private String	mTitle;

	private String	mSubtitle;

	private String	mParentTitle;

	private String	mAuthors;

	private String	mType;

	private String	mAcronym;

	/**
	 * The parameter order differs from the field order: acronym comes before type here. Callers
	 * must pass them in this order, because swapping the two arguments silently stores each value
	 * in the other's field.
	 */
	public PresentationDlNodeItem(String objectId, String typeDsp, String parentId, String pubDate, String parentType,
			String parentTypeDsp, String title, String subtitle, String parentTitle, String authors, String acronym,
			String type)
	{
		super();

		mObjectId = objectId;
		mTypeDsp = typeDsp;
		mParentId = parentId;
		mPubDate = pubDate;
		mParentType = parentType;
		mParentTypeDsp = parentTypeDsp;
		mTitle = title;
		mSubtitle = subtitle;
		mParentTitle = parentTitle;
		mAuthors = authors;
		mType = type;
		mAcronym = acronym;
	}

	public String getObjectId()
	{
		return mObjectId;
	}

	public String getTypeDsp()
	{
		return mTypeDsp;
	}

	public String getParentId()
	{
		return mParentId;
	}

	public String getPubDate()
	{
		return mPubDate;
	}

	public String getParentTypeDsp()
	{
		return mParentTypeDsp;
	}

	public String getParentType()
	{
		return mParentType;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getSubtitle()
	{
		return mSubtitle;
	}

	public String getParentTitle()
	{
		return mParentTitle;
	}

	public String getAuthors()
	{
		return mAuthors;
	}

	public String getType()
	{
		return mType;
	}

	public String getAcronym()
	{
		return mAcronym;
	}

	@Override
	protected PresentationItemType getItemType()
	{
		return PresentationItemType.DLNODE;
	}

	/**
	 * Returns true unconditionally, even when objectId is null.
	 */
	@Override
	public boolean isClickable()
	{
		return true;
	}

}
