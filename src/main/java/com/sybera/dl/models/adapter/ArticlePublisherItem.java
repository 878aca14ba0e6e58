/*
 * Holds a publisher name and its cite text as a PUBLISHER_ROW entry in the article credits list;
 * the row is never clickable.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleCreditsAdapter;

public class ArticlePublisherItem extends ArticleCreditItem {

	private String mPublisherName;
	private String mPublisherCite;

	public ArticlePublisherItem(String publisherName, String publisherCite) {
		super();
		mPublisherName = publisherName;
		mPublisherCite = publisherCite;
		
		// The base class gives mViewType no value, so each credit row must set it here or
		// getViewType throws on null.
		mViewType = ArticleCreditsAdapter.ArticleCreditRowType.PUBLISHER_ROW;
	}

	public String getPublisherName() {
		return mPublisherName;
	}

	public String getPublisherCite() {
		return mPublisherCite;
	}

	/**
	 * @return False; publisher rows are never clickable
	 */
	@Override
	public boolean isClickable() {
		return false;
	}

}
