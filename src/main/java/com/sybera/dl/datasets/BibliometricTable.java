/*
 * Singleton table definition for bibliometrics that adds a timestamp column and keeps one row per
 * objectId, so a newer record for the same object replaces the old one. query lets a URI name a
 * single object by its last path segment. Otherwise it passes the caller's arguments to the base
 * query unchanged.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsBibliometricTable;
import com.sybera.dl.models.Bibliometric;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class BibliometricTable extends AbsBibliometricTable {

    public static final class Columns extends AbsBibliometricTable.Columns {
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final BibliometricTable INSTANCE = new BibliometricTable();
    }

    public static synchronized BibliometricTable getInstance() {
        return Holder.INSTANCE;
    }

    private BibliometricTable() {
    }

    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (objectId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> map = super.getColumnMapping();
        map.put(Columns.TIMESTAMP, "INTEGER");
        return map;
    }

    @Override
    public ContentValues getContentValues(Bibliometric item) {
        ContentValues value = super.getContentValues(item);
        // Milliseconds since the epoch at the moment the values are built.
        value.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return value;
    }
    
    @Override
    public Cursor query(SQLiteDatabase database, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor;
        // With more than one path segment, the last segment is the objectId. For a two-segment
        // path ending in 42, the selection gains objectId=?, and 42 is added after the caller's
        // arguments.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "objectId"
                    + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs,
                    new String[] { uri.getLastPathSegment() });
            
            cursor = super.query(database, uri, projection, selection, selectionArgs,
                    sortOrder);
        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs,
                    sortOrder);
        }
        
        return cursor;
    }

}
