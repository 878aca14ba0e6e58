/*
 * Maps Tag models onto a "tags" table of tag and category text columns, converting one tag or a
 * list of them into ContentValues keyed by the Columns names.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Tag;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsTagTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "tags";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Columns come in the order _id, tag, category.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.TAG, "TEXT");
        columnMapping.put(Columns.CATEGORY, "TEXT");
        return columnMapping;
    }

    /**
     * The protected constructor keeps the holder from being created outside the package but lets
     * subclasses extend it.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String TAG = "tag";
        public static final String CATEGORY = "category";
    }

    /**
     * The result has the same length and order as the list; an empty list gives an empty array.
     */
    public ContentValues[] getContentValues(List<Tag> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * _id is not put, so inserting the result lets SQLite assign it.
     */
    public ContentValues getContentValues(Tag model) {
        ContentValues values = new ContentValues();
        values.put(Columns.TAG, model.getTag());
        values.put(Columns.CATEGORY, model.getCategory());
        return values;
    }
}
