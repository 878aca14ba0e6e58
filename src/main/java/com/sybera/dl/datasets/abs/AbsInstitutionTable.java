/*
 * Gives the base table class the table name and the column list with SQL types, and turns an
 * Institution into ContentValues for storing. The _id key is assigned by the database, so
 * getContentValues leaves it out.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Institution;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Schema and row mapping for the institutions table, which profile affiliations join on instId.
 */
public abstract class AbsInstitutionTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "institutions";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Mutable and ordered, with _id first, so subclasses can append columns.
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put(Columns.INST_ID, "TEXT");
        columns.put(Columns.NAME, "TEXT");
        return columns;
    }

    public static class Columns {
        protected Columns() {
        }

        public static final String INST_ID = "instId";
        public static final String NAME = "name";
    }

    public ContentValues getContentValues(Institution item) {
        ContentValues values = new ContentValues();
        // Either value may be null when the server left it out; ContentValues then holds a null,
        // which is stored as SQL NULL in the TEXT column.
        values.put(Columns.INST_ID, item.getInstId());
        values.put(Columns.NAME, item.getName());
        return values;
    }
}
