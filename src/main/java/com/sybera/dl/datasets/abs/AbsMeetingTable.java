/*
 * Defines the meetings table and maps Meeting objects to ContentValues rows. Identifiers and
 * descriptive fields are TEXT, the citation, download and publication counts are INTEGER, and the
 * year fields are TEXT. getColumnMapping and both getContentValues overloads share the Columns
 * names, and the list overload delegates each element to the single-item one, so the three must be
 * kept in step.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Meeting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsMeetingTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "meetings";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        /**
         * The protected constructor keeps outside code from creating Columns instances while
         * allowing subclasses to add constants of their own.
         */
        protected Columns() {
        }

        public static final String MEETING_ID = "meetingId";
        public static final String EVENT_ID = "eventId";
        public static final String ACRONYM = "acronym";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String CITED_COUNT = "citedCount";
        public static final String DOWNLOAD6_W = "download6W";
        public static final String DOWNLOAD_ALL = "downloadAll";
        public static final String TOTAL_PUB = "totalPub";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String MIN_YEAR = "minYear";
        public static final String MAX_YEAR = "maxYear";
        public static final String ALL_YEARS = "allYears";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // The literals join into "INTEGER PRIMARY KEY AUTOINCREMENT"; no value for _id is put
        // below, so SQLite supplies it per insert.
        columns.put("_id", "INTEGER PRIMARY KEY " +
            "AUTOINCREMENT");
        columns.put(Columns.MEETING_ID, "TEXT");
        columns.put(Columns.EVENT_ID, "TEXT");
        columns.put(Columns.ACRONYM, "TEXT");
        columns.put(Columns.TITLE, "TEXT");
        columns.put(Columns.DESCRIPTION, "TEXT");
        columns.put(Columns.CITED_COUNT, "INTEGER");
        columns.put(Columns.DOWNLOAD6_W, "INTEGER");
        columns.put(Columns.DOWNLOAD_ALL, "INTEGER");
        columns.put(Columns.TOTAL_PUB, "INTEGER");
        columns.put(Columns.AVAIL4_DOWNLOADS, "INTEGER");
        // The min, max and all-years fields are TEXT, so a SQL comparison on them is a string
        // comparison. That matches numeric order only for digit strings of equal length: "9" sorts
        // after "10".
        columns.put(Columns.MIN_YEAR, "TEXT");
        columns.put(Columns.MAX_YEAR, "TEXT");
        columns.put(Columns.ALL_YEARS, "TEXT");

        return columns;
    }

    public ContentValues[] getContentValues(List<Meeting> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Builds the array to items.size() and fills it in list order. An empty list returns an
        // empty array, and a null list fails at size() with NullPointerException.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(Meeting item) {
        ContentValues values = new ContentValues();
        values.put(Columns.MEETING_ID, item.getMeetingId());
        values.put(Columns.EVENT_ID, item.getEventId());
        values.put(Columns.ACRONYM, item.getAcronym());
        values.put(Columns.TITLE, item.getTitle());
        values.put(Columns.DESCRIPTION, item.getDescription());
        values.put(Columns.CITED_COUNT, item.getCitedCount());
        values.put(Columns.DOWNLOAD6_W, item.getDownload6W());
        values.put(Columns.DOWNLOAD_ALL, item.getDownloadAll());
        values.put(Columns.TOTAL_PUB, item.getTotalPub());
        values.put(Columns.AVAIL4_DOWNLOADS, item.getAvail4Downloads());
        values.put(Columns.MIN_YEAR, item.getMinYear());
        values.put(Columns.MAX_YEAR, item.getMaxYear());
        values.put(Columns.ALL_YEARS, item.getAllYears());

        return values;
    }

}
