/*
 * Holds one affiliation name as an AFFILIATION_ROW entry in a profile info list.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ProfileInfoAdapter;

public class ProfileInfoAffiliationItem extends ProfileInfoItem {

	private String mAffiliationName;

	public ProfileInfoAffiliationItem(String affiliationName) {
		super();
		this.mAffiliationName = affiliationName;
		mViewType = ProfileInfoAdapter.ProfileInfoRowType.AFFILIATION_ROW;
	}

	public String getAffiliationName() {
		return mAffiliationName;
	}

	/**
	 * Returns whatever mViewType holds, which this class sets only to AFFILIATION_ROW.
	 */
	@Override
	protected ProfileInfoAdapter.ProfileInfoRowType getProfileInfoRowType() {
		return mViewType;
	}

}
