/*
 * Describes the binders table and converts Binder objects into ContentValues rows keyed by the
 * Columns constants. There are six TEXT values and one INTEGER count. The list overload calls the
 * single-object conversion for each element.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Binder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsBinderTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "binders";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // BINDER_ID is a separate TEXT column from the generated _id, so each row carries two
        // identifiers: the SQLite key and the binderId copied from the object.
        mapping.put(Columns.BINDER_ID,"TEXT");
        mapping.put(Columns.CLIENT_NO,"TEXT");
        mapping.put(Columns.NAME,"TEXT");
        mapping.put(Columns.TD_STAMP,"TEXT");
        mapping.put(Columns.NOTE_EDIT_DATE,"TEXT");
        mapping.put(Columns.NOTE,"TEXT");
        // BINDER_OBJECT_COUNT is the only INTEGER column besides _id.
        mapping.put(Columns.BINDER_OBJECT_COUNT,"INTEGER");
        return mapping;
    }

    public static class Columns {
        protected Columns(){}
        public static final String BINDER_ID = "binderId";
        public static final String CLIENT_NO = "clientNo";
        public static final String NAME = "name";
        public static final String TD_STAMP = "tdStamp";
        public static final String NOTE_EDIT_DATE = "noteEditDate";
        public static final String NOTE = "note";
        public static final String BINDER_OBJECT_COUNT = "binderObjectCount";
    }

    public ContentValues[] getContentValues(List<Binder> obBinders) {
        // values[i] is built from obBinders.get(i). A null list or null element throws
        // NullPointerException.
        ContentValues values[] = new ContentValues[obBinders.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obBinders.get(i));
        return values;
    }

    public ContentValues getContentValues(Binder obBinder) {
        final ContentValues values = new ContentValues();

        // The puts follow the mapping order. Any column not put here, such as _id, stays unset in
        // the row.
        values.put(Columns.BINDER_ID, obBinder.getBinderId());
        values.put(Columns.CLIENT_NO, obBinder.getClientNo());
        values.put(Columns.NAME, obBinder.getName());
        values.put(Columns.TD_STAMP, obBinder.getTdStamp());
        values.put(Columns.NOTE_EDIT_DATE, obBinder.getNoteEditDate());
        values.put(Columns.NOTE, obBinder.getNote());
        values.put(Columns.BINDER_OBJECT_COUNT, obBinder.getBinderObjectCount());

        return values;
    }
}
