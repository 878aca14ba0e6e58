/*
 * Holds one author row for an article's credits list: display name, affiliation, image URL and
 * profile id, each stored as passed. It is tagged AUTHOR_ROW so the credits adapter can choose a
 * layout, and it is clickable only when a profile id is present.
 */
package com.sybera.dl.models.adapter;

import android.text.TextUtils;

import com.sybera.dl.adapters.ArticleCreditsAdapter;

public class ArticleAuthorItem extends ArticleCreditItem {

	private String mDisplayName;
	private String mAffiliation;
	private String mImageUrl;
	private String mProfileId;

	public ArticleAuthorItem(String displayName, String affiliation,
			String imageUrl, String profileId) {
		super();

		mDisplayName = displayName;
		mAffiliation = affiliation;
		mImageUrl = imageUrl;
		mProfileId = profileId;
		// ArticleCreditItem gives mViewType no value, so it must be set here after super();
		// otherwise getViewType would throw when calling ordinal() on null.
		mViewType = ArticleCreditsAdapter.ArticleCreditRowType.AUTHOR_ROW;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getProfileId() {
		return mProfileId;
	}

	public String getAffiliation() {
		return mAffiliation;
	}

	/**
	 * @return True if the profile ID is not null or empty
	 */
	@Override
	public boolean isClickable() {
		return !TextUtils.isEmpty(mProfileId);
	}

}
