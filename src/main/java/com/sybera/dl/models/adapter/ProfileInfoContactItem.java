/*
 * Holds a profile's email, homepage and image URL as a CONTACT_ROW entry in a profile info list,
 * each stored exactly as passed.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ProfileInfoAdapter;

public class ProfileInfoContactItem extends ProfileInfoItem {

	private String mEmail;
	private String mHomepage;
	private String mImageUrl;

	public ProfileInfoContactItem(String email, String homepage, String imageUrl) {
		super();
		mEmail = email;
		mHomepage = homepage;
		mImageUrl = imageUrl;
		mViewType = ProfileInfoAdapter.ProfileInfoRowType.CONTACT_ROW;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getHomepage() {
		return mHomepage;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	/**
	 * Returns a constant that matches the mViewType set in the constructor, so the row type reads
	 * as CONTACT_ROW either way.
	 */
	@Override
	protected ProfileInfoAdapter.ProfileInfoRowType getProfileInfoRowType() {
		return ProfileInfoAdapter.ProfileInfoRowType.CONTACT_ROW;
	}
}
