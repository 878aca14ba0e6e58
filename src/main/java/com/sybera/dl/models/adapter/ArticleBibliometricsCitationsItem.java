/*
 * Holds one citation row in an article's bibliometrics list: an article id and a citation string,
 * typed CITATIONS.
 */
package com.sybera.dl.models.adapter;

import android.text.TextUtils;

public class ArticleBibliometricsCitationsItem extends
		ArticleBibliometricsItem {

	private String mArticleId;
	private String mCitationString;

	public ArticleBibliometricsCitationsItem(String articleId, String citationString) {
		super();
		mArticleId = articleId;
		mCitationString = citationString;
	}

	public String getArticleId() {
		return mArticleId;
	}

	public String getCitationString() {
		return mCitationString;
	}

	/**
	 * This runs during base-class initialization, before mArticleId is set, which is why it
	 * returns a constant.
	 */
	@Override
	protected ArticleBibliometricsItemType getItemType() {
		return ArticleBibliometricsItemType.CITATIONS;
	}

	/**
	 * @return True if the article ID is not null or empty
	 */
	@Override
	public boolean isClickable() {
		return !TextUtils.isEmpty(mArticleId);
	}

}
