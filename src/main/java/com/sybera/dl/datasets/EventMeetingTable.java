/*
 * Extends the shared event-meeting table schema with an event id and a write timestamp, so a
 * meeting id can be stored separately for each event. getColumnMapping and getContentValues add
 * these two columns to what AbsEventMeetingTable supplies. The unique constraint keys rows on
 * event and meeting, and query filters by optional eventId and meetingId URI parameters.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsEventMeetingTable;
import com.sybera.dl.models.EventMeeting;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class EventMeetingTable extends AbsEventMeetingTable {


    /**
     * Private, so Holder.INSTANCE is the only instance.
     */
    private EventMeetingTable() {

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // New entries are added to the map the parent returns, so that map must accept further
        // puts.
        Map<String, String> mapping = super.getColumnMapping();
        mapping.put(Columns.EVENT_ID, "TEXT");
        mapping.put(Columns.TIMESTAMP, "INTEGER");
        return mapping;
    }

    public static EventMeetingTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public ContentValues getContentValues(EventMeeting meeting) {
        ContentValues values = super.getContentValues(meeting);
        values.put(Columns.EVENT_ID, meeting.getEventId());
        // Each conversion stamps the current wall-clock time in epoch milliseconds, so saving a
        // meeting again refreshes its timestamp.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    protected String getUniqueConstraint() {
        // With ON CONFLICT REPLACE, saving a meeting whose eventId and meetingId pair already
        // exists replaces that row. The meetingId column is named literally here and in query.
        return "UNIQUE" + " (" + Columns.EVENT_ID + ",meetingId)" +
                " ON CONFLICT REPLACE";
    }


    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // For eventId=e1&meetingId=m2, the selection gains eventId=? and then meetingId=?, and the
        // args gain e1 then m2, so the positions stay aligned. An empty or missing parameter adds
        // nothing.
        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        if (!TextUtils.isEmpty(eventId)) {
            selection = StringUtils.append(selection, Columns.EVENT_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{eventId});
        }

        String meetingId = uri.getQueryParameter("meetingId");
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, "meetingId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{meetingId});
        }


        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);

    }

    public static final class Columns extends AbsEventMeetingTable.Columns {
        public static final String EVENT_ID = "eventId";
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final EventMeetingTable INSTANCE = new EventMeetingTable();
    }


}
