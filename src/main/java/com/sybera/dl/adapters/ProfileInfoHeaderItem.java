/*
 * A header row for the profile info list: it holds the header text and marks itself as HEADER both
 * through the inherited mViewType field and through getProfileInfoRowType.
 */
package com.sybera.dl.adapters;

import com.sybera.dl.models.adapter.ProfileInfoItem;

public class ProfileInfoHeaderItem extends ProfileInfoItem {
	
	private String mHeaderText;
	
	public ProfileInfoHeaderItem(String headerText) {
		mHeaderText = headerText;
		mViewType = ProfileInfoAdapter.ProfileInfoRowType.HEADER;
	}
	
	public String getHeaderText() {
		return mHeaderText;
	}

	@Override
	protected ProfileInfoAdapter.ProfileInfoRowType getProfileInfoRowType() {
		return ProfileInfoAdapter.ProfileInfoRowType.HEADER;
	}
	
}
