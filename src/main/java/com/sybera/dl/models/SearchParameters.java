/*
 * Carries search parameters between a content Uri, a Uri builder and a database selection: an
 * encoded search string, a YES/NO full-text flag, an offset and a request limit. The static
 * conference id of EventActivity is kept once as a suffix of the search string, both when a Uri is
 * read and each time getSearchString runs, and getSearchString rewrites the stored field.
 * toSelection and toSelectionArgs add two placeholders and two arguments in the same order, search
 * string then flag. toSelectionArgs reads the field directly, so it sees the suffix only after the
 * constructor or getSearchString has added it.
 */
package com.sybera.dl.models;

import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.datasets.SearchTable;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.io.Serializable;

public class SearchParameters implements Serializable {

	/**
	 * Starts at the default of 25; setRequestLimit overrides it per instance, while
	 * getDefaultLimit always reports 25.
	 */
	private int mRequestLimit = DEFAULT_LIMIT;
	private static final int DEFAULT_LIMIT = 25;
	private String mHasFullText;
	private String conferenceID;

	public String getConferenceID() {
		return conferenceID;
	}

	public void setConferenceID(String conferenceID) {
		this.conferenceID = conferenceID;
	}

	private int mOffset;
	private String mEncodedSearchString;

	public SearchParameters() {
	}

	public SearchParameters(Uri uri) {
		this.mEncodedSearchString = uri
				.getQueryParameter(SearchTable.Columns.SEARCHSTRING);
		// Keep the current conference id exactly once, at the end of the search string
		if (!TextUtils.isEmpty(EventActivity.STATIC_CONFERENCE_ID)) {
			// For example, with conference id C7, "rna" becomes "rnaC7", and "C7rna" also becomes
			// "rnaC7": every occurrence is removed before a single copy is appended.
			if (this.mEncodedSearchString
					.contains(EventActivity.STATIC_CONFERENCE_ID)) {
				this.mEncodedSearchString = this.mEncodedSearchString
						.replaceAll(EventActivity.STATIC_CONFERENCE_ID, "");
				this.mEncodedSearchString += EventActivity.STATIC_CONFERENCE_ID;
			} else {
				this.mEncodedSearchString += EventActivity.STATIC_CONFERENCE_ID;
			}
		}
		this.mHasFullText = uri
				.getQueryParameter(SearchTable.Columns.FILTER_HAS_FULLTEXT);
		this.mOffset = ParameterUtils.getOffset(uri);
		Logger.d("SearchParameters:" + mEncodedSearchString + ","
				+ mHasFullText + "," + mOffset);
	}

	public String toStringContent() {

		String content = "";
		// Stays empty when no search string is set, even if the flag or offset are set.
		if (this.mEncodedSearchString != null) {
			content += mEncodedSearchString + "hasFullText:" + mHasFullText
					+ "Offset:" + Integer.toString(mOffset);
		}
		return content;
	}

	/**
	 * Goes through getSearchString, so the stored string gains the conference suffix as a side
	 * effect before it is written.
	 */
	public void appendQueryParameters(Uri.Builder builder) {
		builder.appendQueryParameter(SearchTable.Columns.SEARCHSTRING,
				getSearchString());
		builder.appendQueryParameter(SearchTable.Columns.FILTER_HAS_FULLTEXT,
				getHasFullText());
		ParameterUtils.appendOffsetLimitParameters(builder, getOffset(),
				getRequestLimit());
	}

	public String getSearchString() {
		// Keep the current conference id exactly once, at the end of the search string
		if (!TextUtils.isEmpty(EventActivity.STATIC_CONFERENCE_ID)) {
			// Same rewrite as the constructor, so repeated calls keep returning the same value:
			// "rnaC7" stays "rnaC7".
			if (this.mEncodedSearchString
					.contains(EventActivity.STATIC_CONFERENCE_ID)) {
				this.mEncodedSearchString = this.mEncodedSearchString
						.replaceAll(EventActivity.STATIC_CONFERENCE_ID, "");
				this.mEncodedSearchString += EventActivity.STATIC_CONFERENCE_ID;
			} else {
				this.mEncodedSearchString += EventActivity.STATIC_CONFERENCE_ID;
			}
		}
		return mEncodedSearchString;
	}

	public String getHasFullText() {
		return mHasFullText;
	}

	public int getRequestLimit() {
		return mRequestLimit;
	}

	public int getOffset() {
		return mOffset;
	}

	public static int getDefaultLimit() {
		return DEFAULT_LIMIT;
	}

	public void setSearchString(String query) {
		// Stored in Uri.encode form and without the conference suffix, which getSearchString adds
		// on its next call.
		this.mEncodedSearchString = Uri.encode(query);
	}

	public void setHasFullText(boolean hasFullText) {
		// The flag is stored as the text YES or NO, which is the form the Uri and the selection
		// arguments carry.
		this.mHasFullText = hasFullText ? "YES" : "NO";
	}

	public void setRequestLimit(int requestLimit) {
		this.mRequestLimit = requestLimit;
	}

	public void setOffset(int offest) {
		this.mOffset = offest;
	}

	/**
	 * Adds two placeholders joined with AND, search string first and full-text flag second;
	 * toSelectionArgs must append its values in the same order.
	 */
	public String toSelection(String selection) {
		String selectionQuery = StringUtils.append(selection,
				SearchTable.Columns.SEARCHSTRING + "=?", " AND ");
		selectionQuery = StringUtils.append(selectionQuery,
				SearchTable.Columns.FILTER_HAS_FULLTEXT + "=?", " AND ");
		return selectionQuery;
	}

	/**
	 * Reads the field directly, so the conference suffix is present only if the Uri constructor or
	 * getSearchString has already added it.
	 */
	public String[] toSelectionArgs(String[] selectionArgs) {
		String[] selectionQueryArgs = ArrayUtils.append(selectionArgs,
				new String[] { mEncodedSearchString, mHasFullText });
		return selectionQueryArgs;
	}
}
