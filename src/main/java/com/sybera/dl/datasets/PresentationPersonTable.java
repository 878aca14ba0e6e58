/*
 * Defines the presentation_person link table, with one row for each person attached to a
 * presentation within an event and meeting. toContentValues builds such a row from the four ids.
 * PresentationPersonView joins this table to presentations and people. Inserting the same four ids
 * again replaces the old row.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class PresentationPersonTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "presentation_person";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    private static final class Holder {
        public static final PresentationPersonTable INSTANCE = new PresentationPersonTable();
    }

    public synchronized static PresentationPersonTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getUniqueConstraint() {
        // personId is part of the key, so a presentation can hold many people while each pairing
        // is still stored once.
        return "UNIQUE (event_id, meeting_id, presentationId, personId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // These names must match what PresentationPersonView joins on. PERSON_ID is also matched
        // against personId in the people table.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put(Columns.EVENT_ID, "TEXT");
        map.put(Columns.MEETING_ID, "TEXT");
        map.put(Columns.PRESENTATION_ID, "TEXT");
        map.put(Columns.PERSON_ID, "TEXT");
        return map;
    }

    public ContentValues toContentValues(String eventId, String meetingId, String presentationId,
            String personId) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, eventId);
        values.put(Columns.MEETING_ID, meetingId);
        values.put(Columns.PRESENTATION_ID, presentationId);
        values.put(Columns.PERSON_ID, personId);
        return values;
    }

    public static class Columns {

        public static final String EVENT_ID = "event_id";

        public static final String MEETING_ID = "meeting_id";

        public static final String PRESENTATION_ID = "presentationId";

        public static final String PERSON_ID = "personId";
    }
}
