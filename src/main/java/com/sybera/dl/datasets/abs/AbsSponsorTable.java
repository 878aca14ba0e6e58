/*
 * Maps Sponsor models onto a "sponsors" table of five TEXT columns after _id. It builds
 * ContentValues for one sponsor, or a list of them, using the same column constants.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Sponsor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsSponsorTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "sponsors";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Insertion order is kept: _id, sponsorId, name, abbr, url, role.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.SPONSOR_ID, "TEXT");
        columnMapping.put(Columns.NAME, "TEXT");
        columnMapping.put(Columns.ABBR, "TEXT");
        columnMapping.put(Columns.URL, "TEXT");
        columnMapping.put(Columns.ROLE, "TEXT");
        return columnMapping;
    }

    /**
     * "name" and "url" match names in the publisher table's holder, but each class owns its own
     * constants, so code naming both has to qualify by the outer class. The protected constructor
     * allows subclassing only.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String SPONSOR_ID = "sponsorId";
        public static final String NAME = "name";
        public static final String ABBR = "abbr";
        public static final String URL = "url";
        public static final String ROLE = "role";
    }

    /**
     * Array index i holds the values for list.get(i). A null element throws NullPointerException
     * inside the single-model overload.
     */
    public ContentValues[] getContentValues(List<Sponsor> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * Every data column is put, null getter results included. _id is omitted, so the row id is
     * generated on insert.
     */
    public ContentValues getContentValues(Sponsor model) {
        ContentValues values = new ContentValues();
        values.put(Columns.SPONSOR_ID, model.getSponsorId());
        values.put(Columns.NAME, model.getName());
        values.put(Columns.ABBR, model.getAbbr());
        values.put(Columns.URL, model.getUrl());
        values.put(Columns.ROLE, model.getRole());
        return values;
    }
}
