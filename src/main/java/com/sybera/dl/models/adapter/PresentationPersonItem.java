/*
 * Holds a person shown in a presentation list: profile id, name, affiliation and image URL, typed
 * PERSON.
 */
package com.sybera.dl.models.adapter;

import android.text.TextUtils;

public class PresentationPersonItem extends PresentationItem
{
	private String	mProfileId;
	private String	mName;
	private String	mAffiliation;
	private String	mImageUrl;

	/**
	 * PresentationItem's constructor runs first and sets mViewType before these fields are
	 * assigned.
	 */
	public PresentationPersonItem(String profileId, String name, String affiliation, String imageUrl)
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
	protected PresentationItemType getItemType()
	{
		return PresentationItemType.PERSON;
	}

	/**
	 * The row is clickable only with a non-empty profile id: null or "" gives false, and any other
	 * string gives true.
	 */
	@Override
	public boolean isClickable()
	{
		return !TextUtils.isEmpty(mProfileId);
	}

}
