/*
 * Describes the citations table and converts Citation objects into ContentValues rows. Each row
 * stores the citing objectId, the referenced object's id and PID, a display string and a sequence
 * number. The list overload delegates to the single-object conversion.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Citation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsCitationTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "citations";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // REF_OBJECT_ID and OBJECT_ID are distinct columns, so one row refers to two objects.
        mapping.put(Columns.REF_OBJECT_ID,"TEXT");
        mapping.put(Columns.OBJ_DSP_STRING,"TEXT");
        mapping.put(Columns.REF_OBJECT_PID,"TEXT");
        mapping.put(Columns.OBJECT_ID,"TEXT");
        // REF_SEQ_NO is INTEGER, so ordering by it is numeric: 10 comes after 9, not before 2.
        mapping.put(Columns.REF_SEQ_NO,"INTEGER");
        return mapping;
    }

    public static class Columns {
        protected Columns(){}
        public static final String REF_OBJECT_ID = "refObjectId";
        public static final String OBJ_DSP_STRING = "objDspString";
        public static final String REF_OBJECT_PID = "refObjectPID";
        public static final String OBJECT_ID = "objectId";
        public static final String REF_SEQ_NO = "refSeqNo";
    }

    public ContentValues[] getContentValues(List<Citation> obCitations) {
        // With an empty list an empty array is returned. A null element throws
        // NullPointerException.
        ContentValues values[] = new ContentValues[obCitations.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obCitations.get(i));
        return values;
    }

    public ContentValues getContentValues(Citation obCitation) {
        final ContentValues values = new ContentValues();

        // These keys match the mapping entries one for one, and _id is left for SQLite to assign.
        values.put(Columns.REF_OBJECT_ID, obCitation.getRefObjectId());
        values.put(Columns.OBJ_DSP_STRING, obCitation.getObjDspString());
        values.put(Columns.REF_OBJECT_PID, obCitation.getRefObjectPID());
        values.put(Columns.OBJECT_ID, obCitation.getObjectId());
        values.put(Columns.REF_SEQ_NO, obCitation.getRefSeqNo());

        return values;
    }
}
