/*
 * Holds the title of a section header in the event organizer list, typed HEADER and never
 * clickable.
 */
package com.sybera.dl.models.adapter;

public class EventOrganizerHeaderItem extends EventOrganizerItem
{
	private String	mTitle;
	
	public EventOrganizerHeaderItem(String title)
	{
		mTitle = title;
	}

	public String getTitle()
	{
		return mTitle;
	}

	@Override
	protected EventOrganizerItemType getEventOrganizerItemType()
	{
		return EventOrganizerItemType.HEADER;
	}

	@Override
	public boolean isClickable()
	{
		return false;
	}
	
}
