/*
 * Helps the dataset validators decide whether cached rows must be fetched again, either by their
 * age in the timestamp column or by their count against what the request and the server total call
 * for.
 */
package com.sybera.dl.utils;

import android.database.Cursor;
import android.net.Uri;

import com.telrelor.rest.loader.ContentState;

/**
 * Checks shared by the dataset validators. A null ContentState means "no verdict": the validator
 * goes on with its own checks.
 */
public class ValidatorUtils {

    /**
     * 24 * 60 * 60 * 1000 ms: cached rows older than a day are fetched again.
     */
    private static final long DEFAULT_MINIMUM_CACHE_TIME = 24 * 60 * 60 * 1000;

    /**
     * Read as a long in milliseconds and passed to GeneralUtils.refreshNeeded.
     */
    private static final String TIMESTAMP_COLUMN = "timestamp";

    public static ContentState isDataExpired(Uri uri, Cursor cursor) {
        return isDataExpired(uri, cursor, DEFAULT_MINIMUM_CACHE_TIME);
    }

    /**
     * EXPIRED when even the newest "timestamp" among the cached rows is older than
     * minimumCacheTime (ms), so one fetch that stores any row of the result makes it current
     * again. No cursor, no rows or no timestamp column give null. The cursor is left before its
     * first row.
     */
    public static ContentState isDataExpired(Uri uri, Cursor cursor, long minimumCacheTime) {
        // moveToFirst also tells whether there are any rows; an empty cursor makes it false, which
        // gives null.
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        int index = cursor.getColumnIndex(TIMESTAMP_COLUMN);
        // -1 marks that no timestamp has been seen. Rows with a null timestamp are skipped, so a
        // set of rows that are all null also gives null.
        long newest = -1;
        if (index >= 0) {
            do {
                if (!cursor.isNull(index)) {
                    newest = Math.max(newest, cursor.getLong(index));
                }
            } while (cursor.moveToNext());
        }
        // Rewinds to before the first row so the caller can iterate from the start with
        // moveToNext.
        cursor.moveToPosition(-1);
        if (newest >= 0 && GeneralUtils.refreshNeeded(newest, minimumCacheTime)) {
            return ContentState.EXPIRED;
        }
        return null;
    }

    /**
     * True when fewer rows are cached than the request needs: the smaller of the server's total
     * and the total requested. For example 25 cached, 60 on the server and 50 requested is true.
     */
    public static boolean needToRequestMore(int cachedRows, int serverTotal, int requestedTotal) {
        // With 50 cached, 60 on the server and 50 requested, the minimum is 50, so the result is
        // false. A server total of 0 always gives false.
        return cachedRows < Math.min(serverTotal, requestedTotal);
    }
}
