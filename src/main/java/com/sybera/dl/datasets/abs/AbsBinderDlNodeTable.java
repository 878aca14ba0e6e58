/*
 * Describes the binder_dl_nodes table and converts BinderDlNode objects into ContentValues rows.
 * Each row holds seven TEXT values: parent id, timestamp, note, adder, note edit date, object id
 * and binder id. The list overload delegates to the single-object conversion.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.BinderDlNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsBinderDlNodeTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "binder_dl_nodes";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        // Every column besides _id is TEXT, including TD_STAMP and NOTE_EDIT_DATE, so timestamps
        // are stored in whatever string form the getters return.
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.PARENT_ID,"TEXT");
        mapping.put(Columns.TD_STAMP,"TEXT");
        mapping.put(Columns.NOTE,"TEXT");
        mapping.put(Columns.ADDED_BY,"TEXT");
        mapping.put(Columns.NOTE_EDIT_DATE,"TEXT");
        mapping.put(Columns.OBJECT_ID,"TEXT");
        mapping.put(Columns.BINDER_ID,"TEXT");
        return mapping;
    }

    public static class Columns {
        /**
         * These constants are the keys of both the mapping and the ContentValues, so renaming one
         * changes the column and the row key together.
         */
        protected Columns(){}
        public static final String PARENT_ID = "parentId";
        public static final String TD_STAMP = "tdStamp";
        public static final String NOTE = "note";
        public static final String ADDED_BY = "addedBy";
        public static final String NOTE_EDIT_DATE = "noteEditDate";
        public static final String OBJECT_ID = "objectId";
        public static final String BINDER_ID = "binderId";
    }

    public ContentValues[] getContentValues(List<BinderDlNode> obBinderDlNodes) {
        // One row per node in list order. For an empty list the loop never runs and an empty array
        // comes back.
        ContentValues values[] = new ContentValues[obBinderDlNodes.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obBinderDlNodes.get(i));
        return values;
    }

    public ContentValues getContentValues(BinderDlNode obBinderDlNode) {
        final ContentValues values = new ContentValues();

        // A null getter result is stored as a null value rather than being skipped.
        values.put(Columns.PARENT_ID, obBinderDlNode.getParentId());
        values.put(Columns.TD_STAMP, obBinderDlNode.getTdStamp());
        values.put(Columns.NOTE, obBinderDlNode.getNote());
        values.put(Columns.ADDED_BY, obBinderDlNode.getAddedBy());
        values.put(Columns.NOTE_EDIT_DATE, obBinderDlNode.getNoteEditDate());
        values.put(Columns.OBJECT_ID, obBinderDlNode.getObjectId());
        values.put(Columns.BINDER_ID, obBinderDlNode.getBinderId());

        return values;
    }
}
