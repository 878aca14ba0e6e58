/*
 * Base for rows in an event meeting list. The constructor asks the subclass for its row type, and
 * getViewType hands that type's ordinal to the adapter.
 */
package com.sybera.dl.models.adapter;

public abstract class EventMeetingItem
{
	protected EventMeetingItemType	mViewType;

	public enum EventMeetingItemType
	{
		/**
		 * View type numbers are these ordinals; for example, ROW_PERSON is 1, so reordering the
		 * constants renumbers every row type.
		 */
		ROW_DESCRIPTION, ROW_PERSON, ROW_PRESENTATION, ROW_HEADER, ROW_SPINNER, ROW_NO_CONTENT;
	};

	public EventMeetingItem()
	{
		mViewType = getEventMeetingItemType();
	}
	
	protected abstract EventMeetingItemType getEventMeetingItemType();

	public int getViewType()
	{
		return mViewType.ordinal();
	}

	public abstract boolean isClickable();
}
