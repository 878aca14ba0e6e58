/*
 * Holds an event search query and a paging offset, filled either from a request Uri or through
 * setters, and writes them out as Uri query parameters or as a database selection with arguments.
 * The limit is always 50. toSelection adds the one placeholder search_query=? and toSelectionArgs
 * adds the query as its one matching argument, so the two must be used together.
 */
package com.sybera.dl.models;

import android.net.Uri;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.io.Serializable;

public class SearchEventParameter implements Serializable {

	private String mQuery;
	private int mOffset;
	private static final int DEFAULT_LIMIT = 50;

	public SearchEventParameter() {
	}

	public SearchEventParameter(Uri uri) {
		mQuery = uri.getQueryParameter("search_query");
		mOffset = ParameterUtils.getOffset(uri);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (mQuery != null) {
			builder.append("query=" + mQuery);
			// The offset is shown only when a query is set; with no query the result is empty.
			builder.append("::offset=" + mOffset);
		}
		return builder.toString();
	}

	public String getQuery() {
		return mQuery;
	}

	public int getOffset() {
		return mOffset;
	}

	public int getLimit() {
		return DEFAULT_LIMIT;
	}

	public void setQuery(String query) {
		// Kept in Uri.encode form, so "a b" becomes "a%20b", whereas the Uri constructor keeps the
		// value exactly as getQueryParameter returns it.
		mQuery = Uri.encode(query);
	}

	public void setOffset(int offset) {
		this.mOffset = offset;
	}

	public void appendQueryParametersToBuilder(Uri.Builder builder) {

		String searchString = getQuery();
		builder.appendQueryParameter("search_query", searchString);
		ParameterUtils.appendOffsetLimitParameters(builder, mOffset, DEFAULT_LIMIT);

	}

	public String toSelection(String selection) {
		String selectionQuery = StringUtils.append(selection, "search_query=?",
				" AND ");
		return selectionQuery;
	}

	public String[] toSelectionArgs(String[] selectionArgs) {
		String[] selectionQueryArgs = ArrayUtils.append(selectionArgs, new String[] { mQuery });
		return selectionQueryArgs;

	}

}
