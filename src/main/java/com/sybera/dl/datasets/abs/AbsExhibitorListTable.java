/*
 * Defines the exhibitorlist table and converts ExhibitorList objects into ContentValues rows.
 * getColumnMapping types every column as TEXT apart from the auto-assigned _id. Both
 * getContentValues overloads key their values with the same Columns constants, and the list
 * overload delegates element by element, so the column map and the value mapping must change
 * together.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.ExhibitorList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbsExhibitorListTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "exhibitorlist";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String EVENT_ID = "eventId";
        public static final String NAME = "name";
        /**
         * The column is named lisingId exactly as this constant spells it, and any selection or
         * projection must use that spelling to match what getColumnMapping declares.
         */
        public static final String LISINGID = "lisingId";
        public static final String URL = "url";
        public static final String LOCATION = "location";
        public static final String LISTINGTYPE = "listingType";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // The two literals join into "INTEGER PRIMARY KEY AUTOINCREMENT". getContentValues never
        // fills _id, so SQLite assigns it on insert.
        columns.put("_id", "INTEGER PRIMARY KEY " +
                "AUTOINCREMENT");
        columns.put(Columns.EVENT_ID, "TEXT");
        columns.put(Columns.NAME, "TEXT");
        columns.put(Columns.LISINGID, "TEXT");
        columns.put(Columns.URL, "TEXT");
        columns.put(Columns.LOCATION, "TEXT");
        columns.put(Columns.LISTINGTYPE, "TEXT");

        return columns;
    }

    public ContentValues[] getContentValues(List<ExhibitorList> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Row i comes from element i, so order is preserved. An empty list returns an empty array,
        // and a null element throws NullPointerException inside the single-item overload.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(ExhibitorList item) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, item.getEventId());
        values.put(Columns.NAME, item.getName());
        values.put(Columns.LISINGID, item.getLisingId());
        values.put(Columns.URL, item.getUrl());
        values.put(Columns.LOCATION, item.getLocation());
        values.put(Columns.LISTINGTYPE, item.getListingType());

        return values;
    }

}
