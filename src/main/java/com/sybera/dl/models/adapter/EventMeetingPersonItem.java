/*
 * Holds a person shown in an event meeting list: profile id, name, affiliation and image URL,
 * typed ROW_PERSON.
 */
package com.sybera.dl.models.adapter;

import android.text.TextUtils;

public class EventMeetingPersonItem extends EventMeetingItem
{
	private String	mProfileId;
	private String	mName;
	private String	mAffiliation;
	private String	mImageUrl;

	/**
	 * The implicit super() sets mViewType through getEventMeetingItemType before these fields are
	 * assigned, which is why that method returns a constant.
	 */
	public EventMeetingPersonItem(String profileId, String name, String affiliation, String imageUrl)
	{
		mProfileId = profileId;
		mName = name;
		mAffiliation = affiliation;
		mImageUrl = imageUrl;
	}

	public String getProfileId()
	{
		return mProfileId;
	}

	public String getName()
	{
		return mName;
	}

	public String getAffiliation()
	{
		return mAffiliation;
	}

	public String getImageUrl()
	{
		return mImageUrl;
	}

	@Override
	protected EventMeetingItemType getEventMeetingItemType()
	{
		return EventMeetingItemType.ROW_PERSON;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a row built without a profile id cannot be
	 * clicked; any non-empty id makes it clickable.
	 */
	@Override
	public boolean isClickable()
	{
		return !TextUtils.isEmpty(mProfileId);
	}

}
