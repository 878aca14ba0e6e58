package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleCreditsAdapter;

/**
 * Represents a row in the credits section of an article
 */
public abstract class ArticleCreditItem {

	/**
	 * Subclasses must set this in their constructors, otherwise getViewType throws a
	 * NullPointerException.
	 */
	protected ArticleCreditsAdapter.ArticleCreditRowType mViewType;

	public int getViewType() {
		return mViewType.ordinal();
	}

	/**
	 * If the content is clickable
	 * 
	 * @return True if the row should be clickable
	 */
	public abstract boolean isClickable();
}
