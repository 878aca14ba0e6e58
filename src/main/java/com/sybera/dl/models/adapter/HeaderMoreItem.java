/*
 * Holds the text of a section header in the article's more list, typed HEADER through
 * ArticleMoreAdapter's row types and never clickable.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleMoreAdapter;
import com.sybera.dl.models.MoreItem;

public class HeaderMoreItem extends MoreItem {

	private String mHeaderText;

	public HeaderMoreItem(String headerText) {
		super();

		mHeaderText = headerText;
		// mViewType is inherited from MoreItem, and assigning it after super() gives this row its
		// type.
		mViewType = ArticleMoreAdapter.ArticleMoreRowType.HEADER;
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
