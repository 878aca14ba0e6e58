/*
 * Holds a sponsor's name and abbreviation as a SPONSOR_ROW entry in the article credits list; the
 * row is never clickable.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleCreditsAdapter;

public class ArticleSponsorItem extends ArticleCreditItem {

	private String mName;
	private String mAbbr;

	public ArticleSponsorItem(String name, String abbr) {
		super();

		mName = name;
		mAbbr = abbr;

		// This is assigned here because ArticleCreditItem leaves the row type unset.
		mViewType = ArticleCreditsAdapter.ArticleCreditRowType.SPONSOR_ROW;
	}

	public String getName() {
		return mName;
	}

	public String getAbbr() {
		return mAbbr;
	}

	/**
	 * @return False; sponsor rows are never clickable
	 */
	@Override
	public boolean isClickable() {
		return false;
	}

}
