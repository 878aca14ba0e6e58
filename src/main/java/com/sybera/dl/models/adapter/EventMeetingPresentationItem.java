/*
 * Holds one presentation entry in an event meeting list: the event, meeting and presentation ids,
 * its title, start and end dates, and an enabled flag. The row type is ROW_PRESENTATION. Unlike
 * the person row, its clickability comes straight from the flag the caller passes in, not from any
 * id.
 */
package com.sybera.dl.models.adapter;

public class EventMeetingPresentationItem extends EventMeetingItem
{
	private String	mEventId;

	private String	mMeetingId;

	private String	mPresentationId;

	private String	mTitle;

	/**
	 * This field has no getter and is read only through isClickable.
	 */
	private boolean	mIsEnabled;

	private String	mStartDate;

	private String	mEndDate;

	public EventMeetingPresentationItem(String eventId, String meetingId, String presentationId, String title,
			boolean isEnabled, String startDate, String endDate)
	{
		super();

		mEventId = eventId;
		mMeetingId = meetingId;
		mPresentationId = presentationId;
		mTitle = title;
		mIsEnabled = isEnabled;
		mStartDate = startDate;
		mEndDate = endDate;
	}

	public String getEventId()
	{
		return mEventId;
	}

	public String getMeetingId()
	{
		return mMeetingId;
	}

	public String getPresentationId()
	{
		return mPresentationId;
	}

	public String getTitle()
	{
		return mTitle;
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
	protected EventMeetingItemType getEventMeetingItemType()
	{
		return EventMeetingItemType.ROW_PRESENTATION;
	}

	/**
	 * Returns the constructor's isEnabled value unchanged; for example, false leaves the row
	 * unclickable even when all three ids are set.
	 */
	@Override
	public boolean isClickable()
	{
		return mIsEnabled;
	}

}
