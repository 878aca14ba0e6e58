/*
 * Defines the presentations table and turns Presentation objects into ContentValues rows. Unlike
 * most of the tables beside it, it has no eventId column, so filtering presentations by event
 * cannot happen through a column here. getColumnMapping and the getContentValues overloads share
 * the Columns names, and the list overload calls the single-item one for each element.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Presentation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsPresentationTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "presentations";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String TITLE = "title";
        public static final String START_DATE = "startDate";
        public static final String END_DATE = "endDate";
        public static final String UTC_OFFSET = "utcOffset";
        public static final String DESCRIPTION = "description";
        public static final String PRESENTATION_ID = "presentationId";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // The literals join into "INTEGER PRIMARY KEY AUTOINCREMENT", and _id is left for SQLite
        // to assign since no value is put for it.
        columns.put("_id", "INTEGER PRIMARY KEY " +
            "AUTOINCREMENT");
        columns.put(Columns.TITLE, "TEXT");
        // Start and end dates are TEXT, so SQL ordering on them compares strings; utcOffset below
        // is INTEGER and compares numerically.
        columns.put(Columns.START_DATE, "TEXT");
        columns.put(Columns.END_DATE, "TEXT");
        columns.put(Columns.UTC_OFFSET, "INTEGER");
        columns.put(Columns.DESCRIPTION, "TEXT");
        columns.put(Columns.PRESENTATION_ID, "TEXT");

        return columns;
    }

    public ContentValues[] getContentValues(List<Presentation> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Fills the array in list order from items.get(i). An empty list returns an empty array,
        // and a null element throws NullPointerException in the single-item overload.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(Presentation item) {
        ContentValues values = new ContentValues();
        values.put(Columns.TITLE, item.getTitle());
        values.put(Columns.START_DATE, item.getStartDate());
        values.put(Columns.END_DATE, item.getEndDate());
        values.put(Columns.UTC_OFFSET, item.getUtcOffset());
        values.put(Columns.DESCRIPTION, item.getDescription());
        values.put(Columns.PRESENTATION_ID, item.getPresentationId());

        return values;
    }

}
