/*
 * Maps RecurringEvent models onto a "recurring_events" table. A column map declares identity and
 * description fields as TEXT and counts as INTEGER, and the getContentValues overloads copy a
 * model's fifteen fields into ContentValues under the same Columns names. The year bounds and year
 * list are declared TEXT while the counts are INTEGER, so under SQLite type affinity a number
 * written to a year column is kept in text form.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.RecurringEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsRecurringEventTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "recurring_events";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Ordered map: _id first, then the columns below in this order.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.EVENT_ID, "TEXT");
        columnMapping.put(Columns.ACRONYM, "TEXT");
        columnMapping.put(Columns.TITLE, "TEXT");
        columnMapping.put(Columns.DESCRIPTION, "TEXT");
        columnMapping.put(Columns.URL, "TEXT");
        columnMapping.put(Columns.LOGO_URL, "TEXT");
        columnMapping.put(Columns.CITED_COUNT, "INTEGER");
        // The key here is "download6W" with a capital W, unlike "download6w" in the bibliometric
        // table, so queries on this table need this spelling.
        columnMapping.put(Columns.DOWNLOAD6_W, "INTEGER");
        columnMapping.put(Columns.DOWNLOAD_ALL, "INTEGER");
        columnMapping.put(Columns.TOTAL_PUB, "INTEGER");
        columnMapping.put(Columns.AVAIL4_DOWNLOADS, "INTEGER");
        columnMapping.put(Columns.MIN_YEAR, "TEXT");
        columnMapping.put(Columns.MAX_YEAR, "TEXT");
        columnMapping.put(Columns.ALL_YEARS, "TEXT");
        columnMapping.put(Columns.TOTAL_RECURRING_MEETINGS, "INTEGER");
        return columnMapping;
    }

    /**
     * Fifteen column names shared by schema and converter. The protected constructor allows
     * subclassing but no outside instances.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String EVENT_ID = "eventId";
        public static final String ACRONYM = "acronym";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String URL = "url";
        public static final String LOGO_URL = "logoUrl";
        public static final String CITED_COUNT = "citedCount";
        public static final String DOWNLOAD6_W = "download6W";
        public static final String DOWNLOAD_ALL = "downloadAll";
        public static final String TOTAL_PUB = "totalPub";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String MIN_YEAR = "minYear";
        public static final String MAX_YEAR = "maxYear";
        public static final String ALL_YEARS = "allYears";
        public static final String TOTAL_RECURRING_MEETINGS = "totalRecurringMeetings";
    }

    /**
     * List order is kept and the array is sized from list.size(), so two events give a two-element
     * array. A null list or a null element throws NullPointerException.
     */
    public ContentValues[] getContentValues(List<RecurringEvent> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * All fifteen data columns are set and _id is not, so inserts get a generated id. A null from
     * a getter becomes a null value under that key.
     */
    public ContentValues getContentValues(RecurringEvent model) {
        ContentValues values = new ContentValues();
        values.put(Columns.EVENT_ID, model.getEventId());
        values.put(Columns.ACRONYM, model.getAcronym());
        values.put(Columns.TITLE, model.getTitle());
        values.put(Columns.DESCRIPTION, model.getDescription());
        values.put(Columns.URL, model.getUrl());
        values.put(Columns.LOGO_URL, model.getLogoUrl());
        values.put(Columns.CITED_COUNT, model.getCitedCount());
        values.put(Columns.DOWNLOAD6_W, model.getDownload6W());
        values.put(Columns.DOWNLOAD_ALL, model.getDownloadAll());
        values.put(Columns.TOTAL_PUB, model.getTotalPub());
        values.put(Columns.AVAIL4_DOWNLOADS, model.getAvail4Downloads());
        values.put(Columns.MIN_YEAR, model.getMinYear());
        values.put(Columns.MAX_YEAR, model.getMaxYear());
        values.put(Columns.ALL_YEARS, model.getAllYears());
        values.put(Columns.TOTAL_RECURRING_MEETINGS, model.getTotalRecurringMeetings());
        return values;
    }
}
