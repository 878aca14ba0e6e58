/*
 * Defines the maplist table and converts MapList objects into ContentValues rows keyed by the
 * shared Columns names. getColumnMapping lists the columns in insertion order with their SQL
 * types, and the list overload of getContentValues calls the single-item overload for each
 * element. Adding a field therefore means touching Columns, the column map and the value mapping.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.MapList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsMapListTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "maplist";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String EVENT_ID = "eventId";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String URL = "url";
        public static final String UTC_OFFSET = "utcOffset";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // Concatenates to "INTEGER PRIMARY KEY AUTOINCREMENT"; the row builders leave _id unset
        // for SQLite to fill.
        columns.put("_id", "INTEGER PRIMARY KEY " +
            "AUTOINCREMENT");
        columns.put(Columns.EVENT_ID, "TEXT");
        columns.put(Columns.TITLE, "TEXT");
        columns.put(Columns.DESCRIPTION, "TEXT");
        columns.put(Columns.URL, "TEXT");
        // Only utcOffset is numeric in this table. With INTEGER affinity, numeric values compare
        // as numbers, whereas the TEXT columns above compare as strings.
        columns.put(Columns.UTC_OFFSET, "INTEGER");

        return columns;
    }

    public ContentValues[] getContentValues(List<MapList> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Produces one ContentValues per element in list order, and an empty list gives a
        // zero-length array.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(MapList item) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, item.getEventId());
        values.put(Columns.TITLE, item.getTitle());
        values.put(Columns.DESCRIPTION, item.getDescription());
        values.put(Columns.URL, item.getUrl());
        values.put(Columns.UTC_OFFSET, item.getUtcOffset());

        return values;
    }

}
