/*
 * Describes the attribs table and converts Attrib objects into ContentValues rows keyed by the
 * Columns constants. Seven values are copied per object, and _id is left for SQLite to assign. The
 * list overload repeats the single-object conversion element by element.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Attrib;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsAttribTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "attribs";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.OBJECT_ID,"TEXT");
        mapping.put(Columns.DISPLAY_TEXT,"TEXT");
        mapping.put(Columns.DESCRIPTION,"TEXT");
        mapping.put(Columns.TYPE,"TEXT");
        mapping.put(Columns.SOURCE,"TEXT");
        // FILESIZE is the only INTEGER column besides _id; the other six values are declared TEXT.
        mapping.put(Columns.FILESIZE,"INTEGER");
        mapping.put(Columns.FORMAT,"TEXT");
        return mapping;
    }

    public static class Columns {
        /**
         * The protected constructor stops code outside the package from creating Columns
         * instances, while subclasses can still extend it.
         */
        protected Columns(){}
        public static final String OBJECT_ID = "objectId";
        public static final String DISPLAY_TEXT = "displayText";
        public static final String DESCRIPTION = "description";
        public static final String TYPE = "type";
        public static final String SOURCE = "source";
        public static final String FILESIZE = "filesize";
        public static final String FORMAT = "format";
    }

    public ContentValues[] getContentValues(List<Attrib> obAttribs) {
        // For a list of three Attribs the array has length 3, and values[2] is built from
        // obAttribs.get(2). An empty list returns an empty array.
        ContentValues values[] = new ContentValues[obAttribs.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obAttribs.get(i));
        return values;
    }

    public ContentValues getContentValues(Attrib obAttrib) {
        final ContentValues values = new ContentValues();

        values.put(Columns.OBJECT_ID, obAttrib.getObjectId());
        values.put(Columns.DISPLAY_TEXT, obAttrib.getDisplayText());
        values.put(Columns.DESCRIPTION, obAttrib.getDescription());
        values.put(Columns.TYPE, obAttrib.getType());
        values.put(Columns.SOURCE, obAttrib.getSource());
        // ContentValues.put picks its overload from the return type of getFilesize, so the value
        // is stored with that Java type.
        values.put(Columns.FILESIZE, obAttrib.getFilesize());
        values.put(Columns.FORMAT, obAttrib.getFormat());

        return values;
    }
}
