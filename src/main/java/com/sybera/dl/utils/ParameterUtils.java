/*
 * Writes and reads offset and limit paging parameters on content URIs. When a parameter is absent,
 * the offset defaults to 0 and the limit to DEFAULT_LIMIT.
 */
package com.sybera.dl.utils;

import android.net.Uri;
import android.text.TextUtils;

public class ParameterUtils {

	public static final int DEFAULT_LIMIT = 25;
	private static final String OFFSET = "offset";
	private static final String LIMIT = "limit";

	public static void appendOffsetLimitParameters(
			Uri.Builder uriBuilder, int offset) {
		
		uriBuilder.appendQueryParameter(OFFSET, Integer.toString(offset));
		uriBuilder.appendQueryParameter(LIMIT, Integer.toString(DEFAULT_LIMIT));
	}
	
	public static void appendOffsetLimitParameters(
			Uri.Builder uriBuilder, int offset, int limit) {
		
		uriBuilder.appendQueryParameter(OFFSET, Integer.toString(offset));
		uriBuilder.appendQueryParameter(LIMIT, Integer.toString(limit));
	}

	public static int getTotalLimit(Uri uri){
		int offset = getOffset(uri);
		int limit = getLimit(uri);
		
		// Gives the end of the requested page: offset=50 with no limit gives 50 + 25 = 75.
		return (offset + limit);
	}
	
	public static int getOffset(Uri uri){
		String offsetStr = uri.getQueryParameter(OFFSET);
		int offset = 0;
		if (TextUtils.isEmpty(offsetStr)) {
			offset = 0;
		} else {
			// A non-numeric value throws NumberFormatException; only an empty or missing value
			// falls back to the default.
			offset = Integer.parseInt(offsetStr);
		}
		return offset;
	}

	public static int getLimit(Uri uri){
		String limitStr = uri.getQueryParameter(LIMIT);
		int offsetLimit = DEFAULT_LIMIT;
		if (TextUtils.isEmpty(limitStr)) {
			offsetLimit = DEFAULT_LIMIT;
		} else {
			offsetLimit = Integer.parseInt(limitStr);
		}
		return offsetLimit;
	}
}
