/*
 * Holds the descriptive entry of an event meeting list: title, description, room, start and end
 * dates as strings, and a UTC offset kept as a long without conversion. The row type is
 * ROW_DESCRIPTION, and the row never reacts to clicks.
 */
package com.sybera.dl.models.adapter;

public class EventMeetingDescriptionItem extends EventMeetingItem
{
	private String	mTitle;
	
	private String	mDescription;

	private String	mRoom;
	
	private String	mStartDate;

	private String	mEndDate;
	
	private long mUtcOffset;
	
	/**
	 * No explicit super() is written, but the implicit call still runs EventMeetingItem's
	 * constructor, which sets mViewType before these fields are assigned.
	 */
	public EventMeetingDescriptionItem(String title, String description, String room, String startDate, String endDate,
			long utcOffset)
	{
		mTitle = title;
		mDescription = description;
		mRoom = room;
		mStartDate = startDate;
		mEndDate = endDate;
		mUtcOffset = utcOffset;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getDescription()
	{
		return mDescription;
	}
	
	public String getRoom()
	{
		return mRoom;
	}

	public String getStartDate()
	{
		return mStartDate;
	}

	public String getEndDate()
	{
		return mEndDate;
	}

	public long getUtcOffset()
	{
		return mUtcOffset;
	}

	@Override
	protected EventMeetingItemType getEventMeetingItemType()
	{
		return EventMeetingItemType.ROW_DESCRIPTION;
	}

	@Override
	public boolean isClickable()
	{
		return false;
	}
	
}
