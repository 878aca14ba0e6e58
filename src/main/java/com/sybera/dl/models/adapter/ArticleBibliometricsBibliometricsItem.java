/*
 * Carries the figures for an article's bibliometrics row: a citation count and three download
 * counts, all plain ints copied in at construction. The row type is fixed to BIBLIOMETRICS, and
 * the row is never clickable.
 */
package com.sybera.dl.models.adapter;

public class ArticleBibliometricsBibliometricsItem extends
		ArticleBibliometricsItem {

	private int mCitedCount;
	private int mDownloads6w;
	private int mDownloads12m;
	private int mDownloadsAll;

	public ArticleBibliometricsBibliometricsItem(int citedCount,
			int downloads6w, int downloads12m, int downloadsAll) {
		super();
		mCitedCount = citedCount;
		mDownloads6w = downloads6w;
		mDownloads12m = downloads12m;
		mDownloadsAll = downloadsAll;
	}

	public int getCitedCount() {
		return mCitedCount;
	}

	public int getDownloads6w() {
		return mDownloads6w;
	}

	public int getDownloads12m() {
		return mDownloads12m;
	}

	public int getDownloadsAll() {
		return mDownloadsAll;
	}

	/**
	 * The base class's field initializer calls this before this constructor's body runs, so it
	 * must return a constant and not read any field.
	 */
	@Override
	protected ArticleBibliometricsItemType getItemType() {
		return ArticleBibliometricsItemType.BIBLIOMETRICS;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

}
