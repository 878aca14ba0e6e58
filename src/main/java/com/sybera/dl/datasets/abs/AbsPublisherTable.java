/*
 * Maps Publisher models onto a "publishers" table with five TEXT data columns after the
 * auto-increment _id. It converts one publisher, or a list of them, into ContentValues under the
 * same column names.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Publisher;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsPublisherTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "publishers";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Insertion order is kept, so _id precedes publisherId, name, cite, country and url.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.PUBLISHER_ID, "TEXT");
        columnMapping.put(Columns.NAME, "TEXT");
        columnMapping.put(Columns.CITE, "TEXT");
        columnMapping.put(Columns.COUNTRY, "TEXT");
        columnMapping.put(Columns.URL, "TEXT");
        return columnMapping;
    }

    /**
     * "name" and "url" repeat in the sponsor table's Columns. Each holder is separate, so code
     * with both in scope has to qualify them by the enclosing class.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String PUBLISHER_ID = "publisherId";
        public static final String NAME = "name";
        public static final String CITE = "cite";
        public static final String COUNTRY = "country";
        public static final String URL = "url";
    }

    /**
     * The output array length equals list.size(), and element i comes from list.get(i).
     */
    public ContentValues[] getContentValues(List<Publisher> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * Fills the five data columns and leaves _id unset, so an insert gets a generated row id.
     */
    public ContentValues getContentValues(Publisher model) {
        ContentValues values = new ContentValues();
        values.put(Columns.PUBLISHER_ID, model.getPublisherId());
        values.put(Columns.NAME, model.getName());
        values.put(Columns.CITE, model.getCite());
        values.put(Columns.COUNTRY, model.getCountry());
        values.put(Columns.URL, model.getUrl());
        return values;
    }
}
