/*
 * SQLite table of links from an event and meeting to a proceeding, each row stamped with the time
 * its values were built, in milliseconds. The view over meetings and proceedings joins through
 * this table on meeting_id and proceeding.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeetingProceedingTable extends AbsAcmBaseTable {

    // Constants

    // Database
    public static final String TABLE_NAME = "meeting_proceeding";

    // Methods

    @Override
    public String getName() {

        return TABLE_NAME;
    }

    // Public
    public static synchronized MeetingProceedingTable getInstance() {

        return Holder.INSTANCE;
    }

    // Protected
    @Override
    protected String getUniqueConstraint() {

        // Storing the same event, meeting and proceeding again replaces the earlier row; the pair
        // under another event is a row of its own.
        return "UNIQUE (" + Columns.EVENT_ID + ", " + Columns.MEETING_ID + ", " + Columns.PROCEEDING_ID
                + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        // Defined here rather than taken from the base mapping; LinkedHashMap keeps the declared
        // column order, with _id first as an autoincrementing key.
        Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.EVENT_ID, "TEXT");
        columnMapping.put(Columns.MEETING_ID, "TEXT");
        columnMapping.put(Columns.PROCEEDING_ID, "TEXT");
        columnMapping.put(Columns.TIMESTAMP, "INTEGER");

        return columnMapping;
    }

    public ContentValues toContentValues(String eventId, String meetingId, String proceedingId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.EVENT_ID, eventId);
        contentValues.put(Columns.MEETING_ID, meetingId);
        contentValues.put(Columns.PROCEEDING_ID, proceedingId);
        // The timestamp is taken when the values are built, so a replacing write records the later
        // time.
        contentValues.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return contentValues;
    }

    // Inner Classes

    // Columns
    public static class Columns {

        /**
         * Also used by the view's join, and by its query as the names of the event_id and
         * meeting_id uri parameters.
         */
        public static final String EVENT_ID = "event_id";
        public static final String MEETING_ID = "meeting_id";
        /**
         * Stored under the column name proceeding, which the view joins against the dl_nodes
         * objectId.
         */
        public static final String PROCEEDING_ID = "proceeding";
        public static final String TIMESTAMP = "timestamp";
    }

    // Holder
    private static final class Holder {

        public static final MeetingProceedingTable INSTANCE = new MeetingProceedingTable();
    }
}
