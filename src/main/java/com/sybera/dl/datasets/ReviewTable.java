/*
 * Maps review rows as a singleton, unique by reviewId with replace on conflict, and lets a URI
 * address a single review. query only adds a filter; both branches then run the inherited query
 * with the caller's projection and order.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsReviewTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ReviewTable extends AbsReviewTable {

public static ReviewTable getInstance() {
    return Holder.INSTANCE;
}

private ReviewTable() {}
    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (reviewId)" +
                " ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;
        // For a URI like reviews/r7, the last segment "r7" becomes the reviewId argument, appended
        // to any caller selection with AND; a single-segment URI keeps only the caller's
        // selection.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "reviewId" + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    public static final class Columns extends AbsReviewTable.Columns {
    }

    private static final class Holder {
        public static final ReviewTable INSTANCE = new ReviewTable();
    }
}
