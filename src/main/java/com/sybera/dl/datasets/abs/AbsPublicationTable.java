/*
 * Maps Publication models onto a "publications" table by pairing a column-type map with a
 * converter from models to ContentValues, both keyed by the nested Columns constants. Only sortKey
 * is declared INTEGER; the other eight data columns, including defunct and image, are TEXT. The
 * list overload delegates element by element to the single-model overload.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Publication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsPublicationTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "publications";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap preserves the order in which columns are put, with _id first.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.OBJECT_ID, "TEXT");
        columnMapping.put(Columns.OBJECT_TYPE_CD, "TEXT");
        columnMapping.put(Columns.TYPE, "TEXT");
        columnMapping.put(Columns.ACRONYM, "TEXT");
        columnMapping.put(Columns.SORT_KEY, "INTEGER");
        columnMapping.put(Columns.TITLE, "TEXT");
        columnMapping.put(Columns.DESCRIPTION, "TEXT");
        columnMapping.put(Columns.DEFUNCT, "TEXT");
        columnMapping.put(Columns.IMAGE, "TEXT");
        return columnMapping;
    }

    /**
     * Holds the nine data column names. The same constants key both the schema and the values, so
     * the two stay in step only through them. The protected constructor prevents outside instances
     * but allows subclassing.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String OBJECT_ID = "objectId";
        public static final String OBJECT_TYPE_CD = "objectTypeCd";
        public static final String TYPE = "type";
        public static final String ACRONYM = "acronym";
        public static final String SORT_KEY = "sortKey";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String DEFUNCT = "defunct";
        public static final String IMAGE = "image";
    }

    /**
     * For a list of n publications the result has length n and keeps list order. A null list or a
     * null element throws.
     */
    public ContentValues[] getContentValues(List<Publication> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * Sets every column except _id, which an insert leaves for SQLite to assign.
     */
    public ContentValues getContentValues(Publication model) {
        ContentValues values = new ContentValues();
        values.put(Columns.OBJECT_ID, model.getObjectId());
        values.put(Columns.OBJECT_TYPE_CD, model.getObjectTypeCd());
        values.put(Columns.TYPE, model.getType());
        values.put(Columns.ACRONYM, model.getAcronym());
        values.put(Columns.SORT_KEY, model.getSortKey());
        values.put(Columns.TITLE, model.getTitle());
        values.put(Columns.DESCRIPTION, model.getDescription());
        values.put(Columns.DEFUNCT, model.getDefunct());
        values.put(Columns.IMAGE, model.getImage());
        return values;
    }
}
