/*
 * Stores one presentation count per event and meeting pair in the presentation_count table. The
 * table's whole schema is declared here rather than taken from a model table. toContentValues
 * packs the three values into a row, and the unique constraint makes a newer count for the same
 * pair replace the older one. query narrows the rows by optional event_id and meeting_id query
 * parameters and reads the table directly, using the caller's sort order.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class PresentationCountTable extends AbsAcmBaseTable {

    public static String TABLE_NAME = "presentation_count";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static final class Holder {
        public static final PresentationCountTable INSTANCE = new PresentationCountTable();
    }

    public synchronized static PresentationCountTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getUniqueConstraint() {
        // SQLite's REPLACE deletes the old row and inserts a new one, so the _id of a pair changes
        // each time its count is rewritten.
        return "UNIQUE (event_id, meeting_id) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap keeps the columns in the order they are put, with _id first.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put(Columns.EVENT_ID, "TEXT");
        map.put(Columns.MEETING_ID, "TEXT");
        map.put(Columns.COUNT, "INTEGER");
        return map;
    }

    /**
     * Only builds the values; writing them is left to the caller.
     */
    public ContentValues toContentValues(String eventId, String meetingId, int totalRecords) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, eventId);
        values.put(Columns.MEETING_ID, meetingId);
        values.put(Columns.COUNT, totalRecords);
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        if (!TextUtils.isEmpty(eventId)) {
            // Filters are joined with AND. With both parameters the added part is "event_id = ?
            // AND meeting_id = ?", and the arguments are in that same order.
            selection = StringUtils.append(selection, Columns.EVENT_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                eventId
            });
        }

        String meetingId = uri.getQueryParameter(Columns.MEETING_ID);
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, Columns.MEETING_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                meetingId
            });
        }

        // Reads TABLE_NAME directly instead of going through a base-class query, with no grouping
        // and the caller's sortOrder as given.
        Cursor cursor = db.query(TABLE_NAME, projection, selection, selectionArgs,
                null, null, sortOrder);
        return cursor;
    }

    public static final class Columns {

        public static final String EVENT_ID = "event_id";

        public static final String MEETING_ID = "meeting_id";

        public static final String COUNT = "count";
    }
}
