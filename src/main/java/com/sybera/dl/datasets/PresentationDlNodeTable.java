/*
 * Defines the presentation_dlnode link table, which ties a presentation within an event and
 * meeting to an objectId, one row per link. toContentValues builds a row from the four ids.
 * PresentationDlNodeView joins this table to presentations and dl_nodes. Inserting the same four
 * ids again replaces the existing row instead of adding a duplicate.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class PresentationDlNodeTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "presentation_dlnode";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    private static class Holder {
        public static final PresentationDlNodeTable INSTANCE = new PresentationDlNodeTable();
    }

    public synchronized static PresentationDlNodeTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getUniqueConstraint() {
        // All four ids form the key, so one presentation can link to many objects, but each
        // pairing is stored once.
        return "UNIQUE (event_id, meeting_id, presentationId, objectId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // These names must match the columns PresentationDlNodeView joins on: event_id,
        // meeting_id, presentationId and objectId.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put(Columns.EVENT_ID, "TEXT");
        map.put(Columns.MEETING_ID, "TEXT");
        map.put(Columns.PRESENTATION_ID, "TEXT");
        map.put(Columns.OBJECT_ID, "TEXT");
        return map;
    }

    public ContentValues toContentValues(String eventId, String meetingId, String presentationId,
            String objectId) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, eventId);
        values.put(Columns.MEETING_ID, meetingId);
        values.put(Columns.PRESENTATION_ID, presentationId);
        values.put(Columns.OBJECT_ID, objectId);
        return values;
    }

    public static class Columns {

        public static final String EVENT_ID = "event_id";

        public static final String MEETING_ID = "meeting_id";

        public static final String PRESENTATION_ID = "presentationId";

        public static final String OBJECT_ID = "objectId";
    }
}
