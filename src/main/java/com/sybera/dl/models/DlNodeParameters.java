/*
 * Holds the options for fetching related nodes: a relation id, plus an optional publication year,
 * offset and page size read from URI query parameters. getUniqueId builds a string key from these
 * values.
 */
package com.sybera.dl.models;

import android.net.Uri;
import android.text.TextUtils;

public class DlNodeParameters {

	public static final String PUB_YEAR = "pubYear";
	public static final int NO_YEAR = -1;
	public static final String COUNT = "count";
	private static final String LIMIT = "limit";
	private static final String OFFSET = "offset";
	/**
	 * Page size used when the URI has no limit; only the URI constructor applies it, so the
	 * single-argument constructor leaves the limit at zero.
	 */
	private int DEFAULT_LIMIT = 25;

	protected String mRelationId;
	/**
	 * NO_YEAR (-1) means no year filter; getUniqueId then leaves out the year part.
	 */
	protected int mPubYear = NO_YEAR;
	protected int mOffset;
	protected int mRequestLimit;

	public DlNodeParameters(String relationId) {
		this.mRelationId = relationId;
		this.mPubYear = NO_YEAR;
	}

	public DlNodeParameters(String id, Uri parsedUri) {

		this.mRelationId = id;

		// A missing or empty parameter falls back to a default; a value that is present but not
		// numeric throws NumberFormatException from parseInt.
		String pubYearStr = parsedUri.getQueryParameter(PUB_YEAR);
		if (!TextUtils.isEmpty(pubYearStr)) {
			mPubYear = Integer.parseInt(pubYearStr);
		} else {
			mPubYear = NO_YEAR;
		}

		String offsetStr = parsedUri.getQueryParameter(OFFSET);
		if (!TextUtils.isEmpty(offsetStr)) {
			mOffset = Integer.parseInt(offsetStr);
		} else {
			mOffset = 0;
		}

		String requestCountStr = parsedUri
				.getQueryParameter(LIMIT);
		if (!TextUtils.isEmpty(requestCountStr)) {
			mRequestLimit = Integer.parseInt(requestCountStr);
		} else {
			mRequestLimit = DEFAULT_LIMIT;
		}

	}

	public String getUniqueId() {
		// Relation "42", year 2010, offset 0 and limit 25 give
		// objectId:42&pubYear:2010&offset:0&limit:25; with no year, the pubYear part is dropped.
		String uniqueOffsetId = "objectId:" + mRelationId;
		if (mPubYear != NO_YEAR) {
			uniqueOffsetId = uniqueOffsetId
					+ "&" + PUB_YEAR + ":" + Integer.toString(mPubYear);
		}
		uniqueOffsetId = uniqueOffsetId
				+ "&" + OFFSET + ":" + Integer.toString(mOffset);
		uniqueOffsetId = uniqueOffsetId
				+ "&" + LIMIT + ":"
				+ Integer.toString(mRequestLimit);

		return uniqueOffsetId;

	}

	public String getRelationId() {
		return mRelationId;
	}

	public int getPubYear() {
		return mPubYear;
	}

	public int getOffset() {
		return mOffset;
	}

	public int getRequestLimit() {
		return mRequestLimit;
	}

}
