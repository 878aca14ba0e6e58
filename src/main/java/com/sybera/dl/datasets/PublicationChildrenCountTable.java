/*
 * Stores how many children a publication has for each publication year, one row per objectId and
 * pubYear pair. Rows are built with toContentValues. query turns optional objectId and pubYear URI
 * parameters into where conditions and then reads the table directly.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table holding the children count of a publication per year.
 */
public class PublicationChildrenCountTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "publication_issue_children_count";

    @Override
    public String getName() {
        return TABLE_NAME;
    }
    
    public static synchronized PublicationChildrenCountTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getUniqueConstraint() {
        // A second count for the same objectId and year replaces the first, so only the latest
        // count per year is kept.
        return "UNIQUE (objectId, pubYear) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Built from scratch rather than from the base mapping; LinkedHashMap keeps the columns in
        // the order they are put.
        Map<String, String> mapping = new LinkedHashMap<String, String>();

        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.OBJECT_ID, "TEXT");
        mapping.put(Columns.PUB_YEAR, "INTEGER");
        mapping.put(Columns.COUNT, "INTEGER");

        return mapping;
    }

    /**
     * Writes no timestamp, since this schema has no such column.
     */
    public ContentValues toContentValues(String objectId, int pubYear, int count) {
        ContentValues values = new ContentValues();
        values.put(Columns.OBJECT_ID, objectId);
        values.put(Columns.PUB_YEAR, pubYear);
        values.put(Columns.COUNT, count);
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        String objectId = uri.getQueryParameter(Columns.OBJECT_ID);
        Logger.d("publicationId:" + objectId);
        // Only an absent parameter skips this filter; an empty objectId= still adds objectId = ''
        // to the query.
        if(objectId != null) {
            where = StringUtils.append(where, Columns.OBJECT_ID + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{objectId});
        }

        String year = uri.getQueryParameter(Columns.PUB_YEAR);
        // Here an empty value is skipped too: pubYear= adds nothing, while pubYear=2014 adds
        // pubYear = '2014'.
        if(!TextUtils.isEmpty(year)) {
            Logger.d("year:" + year);
            where = StringUtils.append(where, Columns.PUB_YEAR + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{year});
        }

        // Reads the table by name, with no grouping or having clause.
        return db.query(TABLE_NAME, projection, where, whereArgs, null, null, sortOrder);
    }

    public static final class Columns {
        public static final String OBJECT_ID = "objectId";
        public static final String PUB_YEAR = "pubYear";
        public static final String COUNT = "count";
    }

    private static final class Holder {
        public static final PublicationChildrenCountTable INSTANCE = new PublicationChildrenCountTable();
    }
}
