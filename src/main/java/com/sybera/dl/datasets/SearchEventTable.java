/*
 * Link table "search_event_table" that pairs a saved search's numeric id with an event id, holding
 * one row per pair. Its column map lists only _id, search_id and event_id. getInstance returns the
 * single instance that Holder builds on first access.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchEventTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "search_event_table";

    public static final SearchEventTable getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        public static final SearchEventTable INSTANCE = new SearchEventTable();
    }
    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        // Storing the same search and event pair again replaces the earlier row.
        return "UNIQUE (" + Columns.SEARCH_ID+", "
                + Columns.EVENT_ID + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        final Map<String, String> columnMapping = new LinkedHashMap<String,String>();
        columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.SEARCH_ID, "INTEGER");
        columnMapping.put(Columns.EVENT_ID, "TEXT");
        return columnMapping;
    }

    /**
     * A searchId of -1 or below leaves search_id unset; the value passed as doi is stored in
     * event_id.
     */
    public ContentValues toContentValues(long searchId, String doi) {
        final ContentValues values = new ContentValues();
        if (searchId > -1) {
            values.put(Columns.SEARCH_ID, searchId);
        }
        values.put(Columns.EVENT_ID, doi);
        return values;
    }


    public static final class Columns {
        public static final String SEARCH_ID = "search_id";
        public static final String EVENT_ID = "event_id";
    }
}
