package com.sybera.dl.models.adapter;

/**
 * Represents a row in the bibliometrics section of an article
 */
public abstract class ArticleBibliometricsItem {

	/**
	 * This calls the subclass override during base construction, before subclass fields are
	 * assigned. Overrides must return a constant.
	 */
	protected ArticleBibliometricsItemType mViewType = getItemType();

	public enum ArticleBibliometricsItemType {
		/**
		 * getViewType returns the ordinal, so reordering these constants changes the view type
		 * ints.
		 */
		HEADER, BIBLIOMETRICS, CITATIONS, SPINNER;
	};

	public int getViewType() {
		return mViewType.ordinal();
	}

	protected abstract ArticleBibliometricsItemType getItemType();

	/**
	 * If the content is clickable
	 * 
	 * @return True if the row should be clickable
	 */
	public abstract boolean isClickable();
}
