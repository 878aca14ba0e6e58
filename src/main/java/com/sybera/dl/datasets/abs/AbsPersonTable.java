/*
 * Defines the people table and converts Person objects into ContentValues rows. getColumnMapping
 * declares every column as TEXT except sortKey, which is INTEGER. The two getContentValues
 * overloads write the same columns through the shared Columns names, with the list form delegating
 * to the single-item form, so schema and mapping change together.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Person;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsPersonTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "people";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String PERSON_ID = "personId";
        public static final String ROLE = "role";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String DISPLAY_NAME = "displayName";
        public static final String AFFILIATION = "affiliation";
        /**
         * This column is spelled profile_id, whereas the profile tables beside it use profileId. A
         * join or selection across them has to name each side through its own Columns constant.
         */
        public static final String PROFILE_ID = "profile_id";
        public static final String INST_ID = "instId";
        public static final String NAME = "name";
        public static final String EVENT_ID = "eventId";
        public static final String PICTURE_URL = "pictureUrl";
        public static final String SORT_KEY = "sortKey";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // Concatenates to "INTEGER PRIMARY KEY AUTOINCREMENT"; _id is never put in the row values,
        // leaving assignment to SQLite.
        columns.put("_id", "INTEGER PRIMARY KEY " +
            "AUTOINCREMENT");
        columns.put(Columns.PERSON_ID, "TEXT");
        columns.put(Columns.ROLE, "TEXT");
        columns.put(Columns.FIRST_NAME, "TEXT");
        columns.put(Columns.LAST_NAME, "TEXT");
        columns.put(Columns.DISPLAY_NAME, "TEXT");
        columns.put(Columns.AFFILIATION, "TEXT");
        columns.put(Columns.PROFILE_ID, "TEXT");
        columns.put(Columns.INST_ID, "TEXT");
        columns.put(Columns.NAME, "TEXT");
        columns.put(Columns.EVENT_ID, "TEXT");
        columns.put(Columns.PICTURE_URL, "TEXT");
        // Declared INTEGER, so ordering by sortKey is numeric when the stored values are numbers:
        // 2 sorts before 10, where a TEXT column would put "10" first.
        columns.put(Columns.SORT_KEY, "INTEGER");

        return columns;
    }

    public ContentValues[] getContentValues(List<Person> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Slot i holds the row for element i, so list order is kept, and an empty list gives a
        // zero-length array.
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(Person item) {
        ContentValues values = new ContentValues();
        values.put(Columns.PERSON_ID, item.getPersonId());
        values.put(Columns.ROLE, item.getRole());
        values.put(Columns.FIRST_NAME, item.getFirstName());
        values.put(Columns.LAST_NAME, item.getLastName());
        values.put(Columns.DISPLAY_NAME, item.getDisplayName());
        values.put(Columns.AFFILIATION, item.getAffiliation());
        values.put(Columns.PROFILE_ID, item.getProfileId());
        values.put(Columns.INST_ID, item.getInstId());
        values.put(Columns.NAME, item.getName());
        values.put(Columns.EVENT_ID, item.getEventId());
        values.put(Columns.PICTURE_URL, item.getPictureUrl());
        values.put(Columns.SORT_KEY, item.getSortKey());

        return values;
    }

}
