/*
 * Stores tags, one row per tag value, and serves queries for all tags or for the one named by the
 * last URI path segment.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsTagTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class TagTable extends AbsTagTable {

    public static synchronized TagTable getInstance() {
        return Holder.INSTANCE;
    }

    private TagTable() {}

    public static final class Columns extends AbsTagTable.Columns {
    }

    private static final class Holder {
        public static final TagTable INSTANCE = new TagTable();
    }

    @Override
    protected String getUniqueConstraint() {
        // Inserting a tag that already exists replaces the existing row.
        return "UNIQUE (tag) ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        // For a two-segment path ending in android, the value android is bound to tag=? and ANDed
        // with the caller's selection. A single-segment path is read without a tag filter.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "tag=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});

            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);

        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursor;
    }
}
