/*
 * Defines the single SQLite table object for meetings and adds an event id and a write timestamp
 * to the base meeting columns. getContentValues turns a Meeting into a row. The unique constraint
 * makes a second row with the same eventId and meetingId replace the first. query reads the
 * "meetings" table, narrowed by optional eventId and meetingId query parameters and by a trailing
 * path segment. It always sorts by acronym without regard to case, after any order the caller
 * gives.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsMeetingTable;
import com.sybera.dl.models.Meeting;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class MeetingTable extends AbsMeetingTable {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is built
     * lazily. The private constructor keeps other code from making a second one.
     */
    private static final class Holder {
        public static final MeetingTable INSTANCE = new MeetingTable();
    }

    public synchronized static MeetingTable getInstance() {
        return Holder.INSTANCE;
    }

    private MeetingTable() {
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> map = super.getColumnMapping();
        map.put(Columns.EVENT_ID, "TEXT");
        map.put(Columns.TIMESTAMP, "INTEGER");
        return map;
    }

    @Override
    protected String getUniqueConstraint() {
        // With ON CONFLICT REPLACE, SQLite deletes the existing row with the same pair and inserts
        // the new one, so a re-sent meeting is not rejected.
        return "UNIQUE (eventId, meetingId) ON CONFLICT REPLACE";
    }

    @Override
    public ContentValues getContentValues(Meeting meeting) {
        ContentValues values = super.getContentValues(meeting);
        values.put(Columns.EVENT_ID, meeting.getEventId());
        // The timestamp records when these values are built, not when the row is actually written.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        Logger.d("uri: " + uri + ", eventId: " + eventId);
        if (!TextUtils.isEmpty(eventId)) {
            // Each filter adds its clause and its argument together, so the ? markers and
            // selectionArgs stay in the same order after any selection the caller passed.
            selection = StringUtils.append(selection, Columns.EVENT_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                eventId
            });
        }

        String meetingId = uri.getQueryParameter("meetingId");
        Logger.d("uri: " + uri + ", meetingId: " + meetingId);
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, "meetingId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                meetingId
            });
        }

        // A URI whose path has two or more segments and ends in "42" adds meetingId=? with "42".
        // This is added as well as any meetingId query parameter, not instead of it.
        if (uri.getPathSegments().size() > 1) {
            meetingId = uri.getLastPathSegment();
            selection = StringUtils.append(selection, "meetingId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                meetingId
            });
        }

        // "acronym COLLATE NOCASE" follows the caller's sortOrder after a comma, so it only breaks
        // ties when the caller gave an order, and sorts alone otherwise.
        Cursor cursor = db.query("meetings", projection, selection, selectionArgs, null, null,
                StringUtils.append(sortOrder, "acronym COLLATE NOCASE", ","));
        return cursor;
    }

    public static final class Columns extends AbsMeetingTable.Columns {

        public static final String EVENT_ID = "eventId";

        public static final String TIMESTAMP = "timestamp";
    }
}
