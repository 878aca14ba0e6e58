/*
 * Defines the profile_bibliometrics table and maps ProfileBibliometric objects to ContentValues
 * rows. Apart from the TEXT profileId and the auto-assigned _id, every column is INTEGER: the
 * download, publication and citation counts and the publication year range. getColumnMapping and
 * both getContentValues overloads share the Columns names, and the list overload delegates each
 * element, so a new metric needs an entry in Columns, the column map and the value mapping.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.ProfileBibliometric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsProfileBibliometricTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "profile_bibliometrics";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        /**
         * The protected constructor stops instantiation outside this package and its subclasses,
         * yet leaves Columns open to extension by a subclass.
         */
        protected Columns() {
        }

        public static final String PROFILE_ID = "profileId";
        public static final String DOWNLOADS6 = "downloads6";
        public static final String DOWNLOADS12 = "downloads12";
        public static final String TOTAL_PUB = "totalPub";
        public static final String PUB_YR_START = "pubYrStart";
        public static final String PUB_YR_END = "pubYrEnd";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String DOWNLOADS_ALL = "downloadsAll";
        public static final String CITINGS = "citings";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // Concatenates to "INTEGER PRIMARY KEY AUTOINCREMENT"; the trailing space in the first
        // literal is required. SQLite assigns _id because no row built here sets it.
        columns.put("_id", "INTEGER PRIMARY KEY " +
                "AUTOINCREMENT");
        columns.put(Columns.PROFILE_ID, "TEXT");
        columns.put(Columns.DOWNLOADS6, "INTEGER");
        columns.put(Columns.DOWNLOADS12, "INTEGER");
        columns.put(Columns.TOTAL_PUB, "INTEGER");
        // The year range is INTEGER here, unlike the TEXT years in the affiliation and meeting
        // tables, so range checks on these columns compare numbers.
        columns.put(Columns.PUB_YR_START, "INTEGER");
        columns.put(Columns.PUB_YR_END, "INTEGER");
        columns.put(Columns.AVAIL4_DOWNLOADS, "INTEGER");
        columns.put(Columns.DOWNLOADS_ALL, "INTEGER");
        columns.put(Columns.CITINGS, "INTEGER");

        return columns;
    }

    public ContentValues[] getContentValues(List<ProfileBibliometric> items) {
        ContentValues[] values = new ContentValues[items.size()];
        for (int i = 0; i < values.length; i++) {
            // Slot i gets the row for element i, so order is preserved, and an empty list returns
            // a zero-length array.
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(ProfileBibliometric item) {
        ContentValues values = new ContentValues();
        // The keys come from Columns and must match the names getColumnMapping declares, or the
        // values would target columns the table does not have.
        values.put(Columns.PROFILE_ID, item.getProfileId());
        values.put(Columns.DOWNLOADS6, item.getDownloads6());
        values.put(Columns.DOWNLOADS12, item.getDownloads12());
        values.put(Columns.TOTAL_PUB, item.getTotalPub());
        values.put(Columns.PUB_YR_START, item.getPubYrStart());
        values.put(Columns.PUB_YR_END, item.getPubYrEnd());
        values.put(Columns.AVAIL4_DOWNLOADS, item.getAvail4Downloads());
        values.put(Columns.DOWNLOADS_ALL, item.getDownloadsAll());
        values.put(Columns.CITINGS, item.getCitings());

        return values;
    }

}
