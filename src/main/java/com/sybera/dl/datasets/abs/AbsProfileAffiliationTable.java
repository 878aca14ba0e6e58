/*
 * Defines the profile_affiliations table and maps ProfileAffiliation objects to ContentValues
 * rows. Every column except _id is TEXT, including the start and end years. Both getContentValues
 * overloads key values with the Columns constants that getColumnMapping declares, and the list
 * overload delegates each element to the single-item one.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.ProfileAffiliation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsProfileAffiliationTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "profile_affiliations";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String END_YEAR = "endYear";
        public static final String INST_ID = "instId";
        public static final String PROFILE_ID = "profileId";
        public static final String START_YEAR = "startYear";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY " +
                "AUTOINCREMENT");
        // Years are TEXT here, while the bibliometric table stores its year range as INTEGER.
        // Comparisons on these columns are string comparisons, which order "9" after "10".
        columns.put(Columns.END_YEAR, "TEXT");
        columns.put(Columns.INST_ID, "TEXT");
        columns.put(Columns.PROFILE_ID, "TEXT");
        columns.put(Columns.START_YEAR, "TEXT");

        return columns;
    }

    public ContentValues[] getContentValues(List<ProfileAffiliation> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Row order follows list order, and an empty list yields a zero-length array.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(ProfileAffiliation item) {
        ContentValues values = new ContentValues();
        values.put(Columns.END_YEAR, item.getEndYear());
        values.put(Columns.INST_ID, item.getInstId());
        values.put(Columns.PROFILE_ID, item.getProfileId());
        values.put(Columns.START_YEAR, item.getStartYear());

        return values;
    }

}
