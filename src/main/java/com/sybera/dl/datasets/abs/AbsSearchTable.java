/*
 * Maps Search models onto a "searches" table whose only data column is the integer totalRecords.
 * It turns one search, or a list of searches, into ContentValues for that column.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Search;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsSearchTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "searches";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Just two entries: _id and totalRecords.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.TOTAL_RECORDS, "INTEGER");
        return columnMapping;
    }

    public static class Columns {
        protected Columns() {
        }

        public static final String TOTAL_RECORDS = "totalRecords";
    }

    /**
     * The result length matches the list, so an empty list gives an empty array.
     */
    public ContentValues[] getContentValues(List<Search> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * With a single put, each resulting row holds only totalRecords, and _id is assigned by the
     * database on insert.
     */
    public ContentValues getContentValues(Search model) {
        ContentValues values = new ContentValues();
        values.put(Columns.TOTAL_RECORDS, model.getTotalRecords());
        return values;
    }
}
