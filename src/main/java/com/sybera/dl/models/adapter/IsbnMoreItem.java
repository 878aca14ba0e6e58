/*
 * Holds the four ISBN strings given by the caller (ISBN10, EISBN10, ISBN13, EISBN13) for one
 * ISBN_ROW entry in the article's more list; the row is never clickable.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleMoreAdapter;
import com.sybera.dl.models.MoreItem;

public class IsbnMoreItem extends MoreItem {

	private String mISBN10;
	private String mEISBN10;
	private String mISBN13;
	private String mEISBN13;

	public IsbnMoreItem(String isbn10, String eisbn10, String isbn13,
			String eisbn13) {
		super();

		// The row type is set before the values, which does not affect them; each value is stored
		// exactly as given, null included.
		mViewType = ArticleMoreAdapter.ArticleMoreRowType.ISBN_ROW;
		mISBN10 = isbn10;
		mEISBN10 = eisbn10;
		mISBN13 = isbn13;
		mEISBN13 = eisbn13;
	}

	public String getISBN10() {
		return mISBN10;
	}

	public String getEISBN10() {
		return mEISBN10;
	}

	public String getISBN13() {
		return mISBN13;
	}

	public String getEISBN13() {
		return mEISBN13;
	}

	/**
	 * @return false; instances of this class are never clickable
	 */
	@Override
	public boolean isClickable() {
		return false;
	}

}
