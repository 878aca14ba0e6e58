/*
 * Base for presentation list rows. The constructor records the subclass's row type, and
 * getViewType returns its ordinal; for example, DLNODE is 2.
 */
package com.sybera.dl.models.adapter;

public abstract class PresentationItem
{
	protected PresentationItemType	mViewType;

	public enum PresentationItemType
	{
		HEADER, DESCRIPTION, DLNODE, PERSON, SPINNER;
	};

	public PresentationItem()
	{
		mViewType = getItemType();
	}

	protected abstract PresentationItemType getItemType();

	public int getViewType()
	{
		return mViewType.ordinal();
	}

	public abstract boolean isClickable();
}
