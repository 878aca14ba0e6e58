/*
 * Stores sponsors, one row per sponsorId, adding a write timestamp to the base sponsor columns and
 * rows. query serves either the whole table or a single sponsor chosen by the last URI path
 * segment.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsSponsorTable;
import com.sybera.dl.models.Sponsor;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class SponsorTable extends AbsSponsorTable {

    public static synchronized SponsorTable getInstance() {
        return Holder.INSTANCE;
    }

    private SponsorTable() {}

    public static final class Columns extends AbsSponsorTable.Columns {
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final SponsorTable INSTANCE = new SponsorTable();
    }

    @Override
    protected String getUniqueConstraint() {
        // Saving a sponsor whose sponsorId already exists replaces its row, which also refreshes
        // the timestamp set in getContentValues.
        return "UNIQUE (sponsorId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> ret = super.getColumnMapping();

        ret.put(Columns.TIMESTAMP, "INTEGER");

        return ret;
    }

    @Override
    public ContentValues getContentValues(Sponsor item) {
        ContentValues values = super.getContentValues(item);
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        // With more than one path segment, e.g. a path ending in /42 after another segment, 42 is
        // bound to sponsorId=? and joined to any caller selection with AND. With one segment, the
        // caller's selection and arguments pass through unchanged.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "sponsorId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});

            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);

        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursor;
    }
}
