/*
 * Holds the text of a section header in the article credits list, typed HEADER so the adapter can
 * use a header layout; the row never responds to clicks.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleCreditsAdapter;

public class CreditHeaderItem extends ArticleCreditItem {

	private String mHeaderText;

	public CreditHeaderItem(String headerText) {
		super();

		mHeaderText = headerText;
		mViewType = ArticleCreditsAdapter.ArticleCreditRowType.HEADER;
	}

	public String getHeaderText() {
		return mHeaderText;
	}

	/**
	 * @return False; header rows are never clickable.
	 */
	@Override
	public boolean isClickable() {
		return false;
	}
}
