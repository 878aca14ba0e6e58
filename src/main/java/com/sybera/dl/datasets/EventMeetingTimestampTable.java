/*
 * Keeps one row per event holding the time, in epoch milliseconds, at which values for that event
 * were last written. toContentValues stamps the current time for an event id. The unique
 * constraint on eventId with ON CONFLICT REPLACE turns a repeated insert into an overwrite. query
 * reads the table with an optional eventId filter from the URI.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventMeetingTimestampTable extends AbsAcmBaseTable {

    public static String TABLE_NAME = "event_meeting_timestamp";

    public static synchronized EventMeetingTimestampTable getInstance() {
            return Holder.INSTANCE;
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        // Because eventId alone is unique, inserting values for an event that already has a row
        // replaces that row, so one event never holds two timestamps. An insert with a NULL
        // eventId never conflicts, since SQLite treats NULLs as distinct.
        return "UNIQUE" + " (" + Columns.EVENT_ID + ")" + " ON CONFLICT REPLACE";
    }


    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> mapping = new LinkedHashMap<String, String>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.EVENT_ID, "TEXT");
        mapping.put(Columns.TIMESTAMP, "INTEGER");
        return mapping;
    }

    public ContentValues toContentValues(String eventId) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, eventId);
        // System.currentTimeMillis gives wall-clock milliseconds since the Unix epoch, so later
        // rows for the same event carry larger values unless the device clock moves back.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        Logger.d("eventId: " + eventId);
        if (!TextUtils.isEmpty(eventId)) {
            selection = StringUtils.append(selection, Columns.EVENT_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{eventId});
        }

        // Reads the table directly instead of through super.query, with no GROUP BY or HAVING. A
        // missing or empty eventId leaves the caller's selection untouched, so every row matching
        // it is returned.
        return database.query(
                TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
    }

    public static final class Columns {
        public static final String EVENT_ID = "eventId";
        public static final String TIMESTAMP = "timestamp";
    }

    public static final class Holder {
        public static final EventMeetingTimestampTable INSTANCE = new EventMeetingTimestampTable();
    }
}
