/*
 * Maps Profile models onto rows of a table named "profiles". getName and getColumnMapping describe
 * the table as a name plus an ordered map from column name to SQLite type. The two
 * getContentValues overloads turn one Profile, or a list of them, into ContentValues keyed by the
 * same Columns constants. The schema map and the value builder are kept in step by hand: a column
 * added to one but not the other is either never filled or has no declared column.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Profile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsProfileTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "profiles";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // A LinkedHashMap keeps insertion order, so anything iterating this map sees _id first and
        // then the other columns in the order written here; a plain HashMap would not keep that
        // order.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        // _id is the only typed primary key; every profile field, including the year bounds, is
        // declared TEXT.
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.PROFILE_ID, "TEXT");
        columnMapping.put(Columns.PRIMARY_ID, "TEXT");
        columnMapping.put(Columns.FIRST_NAME, "TEXT");
        columnMapping.put(Columns.MIDDLE_NAME, "TEXT");
        columnMapping.put(Columns.LAST_NAME, "TEXT");
        columnMapping.put(Columns.DISPLAY_NAME, "TEXT");
        columnMapping.put(Columns.PICTURE_URL, "TEXT");
        columnMapping.put(Columns.HOMEPAGE_URL, "TEXT");
        columnMapping.put(Columns.HOMEPAGE_DESC, "TEXT");
        columnMapping.put(Columns.EMAIL, "TEXT");
        columnMapping.put(Columns.MIN_YEAR, "TEXT");
        columnMapping.put(Columns.MAX_YEAR, "TEXT");
        columnMapping.put(Columns.ALL_YEARS, "TEXT");
        return columnMapping;
    }

    /**
     * Column-name constants shared by the schema map and by getContentValues, so renaming one here
     * changes both the declared column and the key its value is stored under. The protected
     * constructor stops code outside the package from creating the holder while still letting a
     * subclass extend it.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String PROFILE_ID = "profileId";
        public static final String PRIMARY_ID = "primaryId";
        public static final String FIRST_NAME = "firstName";
        public static final String MIDDLE_NAME = "middleName";
        public static final String LAST_NAME = "lastName";
        public static final String DISPLAY_NAME = "displayName";
        public static final String PICTURE_URL = "pictureUrl";
        public static final String HOMEPAGE_URL = "homepageUrl";
        public static final String HOMEPAGE_DESC = "homepageDesc";
        public static final String EMAIL = "email";
        public static final String MIN_YEAR = "minYear";
        public static final String MAX_YEAR = "maxYear";
        public static final String ALL_YEARS = "allYears";
    }

    /**
     * Converts each profile in order, so index i of the result holds the values for list.get(i).
     * Three profiles give an array of length 3, and an empty list gives a zero-length array. A
     * null list or a null element throws NullPointerException.
     */
    public ContentValues[] getContentValues(List<Profile> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * Copies thirteen fields, one per Columns constant, and never puts _id, so inserting these
     * values leaves the row id for SQLite to assign. A null getter result is stored as a null
     * value under its key, not skipped.
     */
    public ContentValues getContentValues(Profile model) {
        ContentValues values = new ContentValues();
        values.put(Columns.PROFILE_ID, model.getProfileId());
        values.put(Columns.PRIMARY_ID, model.getPrimaryId());
        values.put(Columns.FIRST_NAME, model.getFirstName());
        values.put(Columns.MIDDLE_NAME, model.getMiddleName());
        values.put(Columns.LAST_NAME, model.getLastName());
        values.put(Columns.DISPLAY_NAME, model.getDisplayName());
        values.put(Columns.PICTURE_URL, model.getPictureUrl());
        values.put(Columns.HOMEPAGE_URL, model.getHomepageUrl());
        values.put(Columns.HOMEPAGE_DESC, model.getHomepageDesc());
        values.put(Columns.EMAIL, model.getEmail());
        values.put(Columns.MIN_YEAR, model.getMinYear());
        values.put(Columns.MAX_YEAR, model.getMaxYear());
        values.put(Columns.ALL_YEARS, model.getAllYears());
        return values;
    }
}
