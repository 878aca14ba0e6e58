/*
 * Maps publisher rows as a singleton, with publisherId unique and replaced on conflict, and
 * narrows queries to one publisher when the URI carries an id segment. Both branches of query hand
 * off to the inherited query, so the added filter is the only difference between them.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsPublisherTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class PublisherTable extends AbsPublisherTable {

    public static synchronized PublisherTable getInstance() {
        return Holder.INSTANCE;
    }

    private PublisherTable() {}

    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (publisherId)" + " ON CONFLICT REPLACE";
    }


    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;
        // A URI with more than one path segment, such as publishers/42, is read as addressing one
        // publisher; its last segment, 42, becomes the publisherId argument, appended to any
        // caller selection with AND.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "publisherId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    public static final class Columns extends AbsPublisherTable.Columns {
    }

    private static final class Holder {
        public static final PublisherTable INSTANCE = new PublisherTable();
    }

}
