/*
 * Defines the link table between meetings and people, where each row ties one person to one
 * meeting of one event. The single instance from getInstance supplies the schema and builds rows
 * with toContentValues. EventMeetingPersonView joins this table through its eventId, meetingId and
 * personId columns.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventMeetingPersonTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "event_meeting_person";


    public static synchronized EventMeetingPersonTable getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        // With ON CONFLICT REPLACE, re-inserting the same eventId, meetingId and personId
        // overwrites the stored row rather than adding a duplicate or raising an error.
        return "UNIQUE" + " (" + Columns.EVENT_ID + ", " + Columns.MEETING_ID + ", " + Columns.PERSON_ID + ")" +
                " ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> mapping = new LinkedHashMap<String, String>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.EVENT_ID, "TEXT");
        mapping.put(Columns.MEETING_ID, "TEXT");
        mapping.put(Columns.PERSON_ID, "TEXT");

        return mapping;
    }

    /**
     * _id is left out so SQLite assigns it.
     */
    public ContentValues toContentValues(String eventId, String meetingId, String personId) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, eventId);
        values.put(Columns.MEETING_ID, meetingId);
        values.put(Columns.PERSON_ID, personId);

        return values;
    }

    public static final class Columns {
        public static final String EVENT_ID = "eventId";
        public static final String MEETING_ID = "meetingId";
        public static final String PERSON_ID = "personId";
    }

    private static final class Holder {
        public static final EventMeetingPersonTable INSTANCE = new EventMeetingPersonTable();

    }
}
