/*
 * Base for event organizer list rows. The constructor stores the subclass's row type, and
 * getViewType returns its ordinal: 0 for HEADER and 1 for PERSON.
 */
package com.sybera.dl.models.adapter;

public abstract class EventOrganizerItem
{
	protected EventOrganizerItemType	mViewType;

	public enum EventOrganizerItemType
	{
		HEADER, PERSON;
	};

	public EventOrganizerItem()
	{
		mViewType = getEventOrganizerItemType();
	}

	protected abstract EventOrganizerItemType getEventOrganizerItemType();

	public int getViewType()
	{
		return mViewType.ordinal();
	}

	public abstract boolean isClickable();
}
