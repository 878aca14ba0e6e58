/*
 * Defines the events table and maps Event objects to rows for it. getColumnMapping lists every
 * column with its SQL type, and the LinkedHashMap keeps them in insertion order. getContentValues
 * fills the same columns through the shared Columns names, so a field added on one side must be
 * added on the other. Coordinates go into REAL columns and the UTC offset into an INTEGER column;
 * every other field apart from _id is TEXT.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsEventTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "events";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        /**
         * The protected constructor blocks instantiation outside this package and its subclasses,
         * while still letting a subclass extend Columns with extra constants.
         */
        protected Columns() {
        }

        public static final String EVENT_ID = "eventId";
        public static final String ACRONYM = "acronym";
        public static final String TITLE = "title";
        public static final String FACILITY = "facility";
        public static final String CITY = "city";
        public static final String STATE = "state";
        public static final String COUNTRY = "country";
        public static final String DESCRIPTION = "description";
        public static final String URL = "url";
        public static final String URL_DSP = "urlDsp";
        public static final String LOGO_URL = "logoUrl";
        public static final String ADDRESS = "address";
        public static final String CONFERENCE_ID = "conferenceId";
        /**
         * Start and end dates are declared TEXT below, so any SQL ordering or comparison on them
         * works on strings rather than on time values.
         */
        public static final String START_DATE = "startDate";
        public static final String END_DATE = "endDate";
        public static final String LAT = "lat";
        public static final String LONG = "long";
        public static final String UTC_OFFSET = "utcOffset";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // The literals concatenate to "INTEGER PRIMARY KEY AUTOINCREMENT", which needs the
        // trailing space inside the first one. getContentValues never sets _id, so SQLite assigns
        // it when a row is inserted.
        columns.put("_id", "INTEGER PRIMARY KEY " +
            "AUTOINCREMENT");
        columns.put(Columns.EVENT_ID, "TEXT");
        columns.put(Columns.ACRONYM, "TEXT");
        columns.put(Columns.TITLE, "TEXT");
        columns.put(Columns.FACILITY, "TEXT");
        columns.put(Columns.CITY, "TEXT");
        columns.put(Columns.STATE, "TEXT");
        columns.put(Columns.COUNTRY, "TEXT");
        columns.put(Columns.DESCRIPTION, "TEXT");
        columns.put(Columns.URL, "TEXT");
        columns.put(Columns.URL_DSP, "TEXT");
        columns.put(Columns.LOGO_URL, "TEXT");
        columns.put(Columns.ADDRESS, "TEXT");
        columns.put(Columns.CONFERENCE_ID, "TEXT");
        columns.put(Columns.START_DATE, "TEXT");
        columns.put(Columns.END_DATE, "TEXT");
        columns.put(Columns.LAT, "REAL");
        columns.put(Columns.LONG, "REAL");
        columns.put(Columns.UTC_OFFSET, "INTEGER");

        return columns;
    }

    /**
     * Sizes the array from items.size() and fills slot i from items.get(i), so rows keep list
     * order. An empty list gives a zero-length array, and a null list throws NullPointerException
     * at size().
     */
    public ContentValues[] getContentValues(List<Event> items) {
        ContentValues[] values = new ContentValues[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(Event item) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, item.getEventId());
        values.put(Columns.ACRONYM, item.getAcronym());
        values.put(Columns.TITLE, item.getTitle());
        values.put(Columns.FACILITY, item.getFacility());
        values.put(Columns.CITY, item.getCity());
        values.put(Columns.STATE, item.getState());
        values.put(Columns.COUNTRY, item.getCountry());
        values.put(Columns.DESCRIPTION, item.getDescription());
        values.put(Columns.URL, item.getUrl());
        values.put(Columns.URL_DSP, item.getUrlDsp());
        values.put(Columns.LOGO_URL, item.getLogoUrl());
        values.put(Columns.ADDRESS, item.getAddress());
        values.put(Columns.CONFERENCE_ID, item.getConferenceId());
        values.put(Columns.START_DATE, item.getStartDate());
        values.put(Columns.END_DATE, item.getEndDate());
        values.put(Columns.LAT, item.getLatitude());
        // The getter keeps its own spelling, getLongtitude, and its value lands in the column
        // named long, declared REAL above.
        values.put(Columns.LONG, item.getLongtitude());
        values.put(Columns.UTC_OFFSET, item.getUtcOffset());

        return values;
    }

}
