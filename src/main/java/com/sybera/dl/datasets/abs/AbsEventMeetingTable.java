/*
 * Defines the event_meetings table and turns EventMeeting objects into rows for it.
 * getColumnMapping declares each column's SQL type, and the same Columns constants key the values
 * that getContentValues writes, so a new field needs an entry in both places. The list overload
 * hands each element to the single-item overload.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.EventMeeting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsEventMeetingTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "event_meetings";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String MEETING_TYPE = "meetingType";
        public static final String TITLE = "title";
        public static final String ROOM = "room";
        public static final String DESCRIPTION = "description";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String MEETING_ID = "meetingId";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // The two literals join as "INTEGER PRIMARY KEY AUTOINCREMENT", so the space before the
        // first closing quote matters. No row built here sets _id, which leaves SQLite to assign
        // it on insert.
        columns.put("_id", "INTEGER PRIMARY KEY " +
            "AUTOINCREMENT");
        columns.put(Columns.MEETING_TYPE, "TEXT");
        columns.put(Columns.TITLE, "TEXT");
        columns.put(Columns.ROOM, "TEXT");
        columns.put(Columns.DESCRIPTION, "TEXT");
        columns.put(Columns.TIMESLOT_ID, "TEXT");
        columns.put(Columns.MEETING_ID, "TEXT");

        return columns;
    }

    public ContentValues[] getContentValues(List<EventMeeting> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Fills slot i from element i, so row order matches list order, and an empty list yields a
        // zero-length array.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(EventMeeting item) {
        ContentValues values = new ContentValues();
        values.put(Columns.MEETING_TYPE, item.getMeetingType());
        values.put(Columns.TITLE, item.getTitle());
        values.put(Columns.ROOM, item.getRoom());
        values.put(Columns.DESCRIPTION, item.getDescription());
        values.put(Columns.TIMESLOT_ID, item.getTimeslotId());
        values.put(Columns.MEETING_ID, item.getMeetingId());

        return values;
    }

}
