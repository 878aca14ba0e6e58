/*
 * Stores timeslots, unique by timeslotId, and serves queries for all of them or for those whose
 * start time matches the last URI path segment.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsTimeslotTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class TimeslotTable extends AbsTimeslotTable {

    /**
     * Class initialization of Holder creates the single instance once, on the first call.
     */
    public static TimeslotTable getInstance() {
        return Holder.INSTANCE;
    }

    private TimeslotTable() {
    }

    public static final class Columns extends AbsTimeslotTable.Columns {

    }

    private static final class Holder {
        public static final TimeslotTable INSTANCE = new TimeslotTable();
    }

    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (timeslotId) ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        if (uri.getPathSegments().size() > 1) {
            // Filters on startTime rather than the unique timeslotId, so a path ending in X can
            // return several rows that share start time X. The segment is bound as a string
            // argument.
            selection = StringUtils.append(selection, "startTime=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});

            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);

        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursor;
    }
}
