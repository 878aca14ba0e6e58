/*
 * Singleton table definition for binders that adds username and timestamp columns and keeps one
 * row per binderId, replacing older rows on insert. getContentValues builds every value itself
 * instead of starting from the base conversion. query returns a single binder when the URI ends in
 * its id, and otherwise returns all binders up to a limit taken from the URI.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsBinderTable;
import com.sybera.dl.models.Binder;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class BinderTable extends AbsBinderTable {

    public static final class Columns extends AbsBinderTable.Columns {
        public static final String TIMESTAMP = "timestamp";
        public static final String USER = "username";
    }

    private static final class Holder {
        public static final BinderTable INSTANCE = new BinderTable();
    }

    public static synchronized BinderTable getInstance() {
        return Holder.INSTANCE;
    }

    private BinderTable() {
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> map = super.getColumnMapping();
        map.put(Columns.USER, "TEXT");
        map.put(Columns.TIMESTAMP, "INTEGER");
        return map;
    }

    @Override
    public ContentValues getContentValues(Binder item) {
        // Starts from an empty ContentValues rather than the base conversion, so only the keys put
        // below are written.
        ContentValues value = new ContentValues();
        value.put("binderId", item.getBinderId());
        value.put("clientNo", item.getClientNo());
        // The name is trimmed before it is stored, so getName() must not return null here.
        value.put("name", item.getName().trim());
        value.put("tdStamp", item.getTdStamp());
        value.put("noteEditDate", item.getNoteEditDate());
        value.put("note", item.getNote());
        value.put("binderObjectCount", item.getBinderObjectCount());
        value.put(Columns.USER, item.getUsername());
        // Stamped with the current time in milliseconds each time a binder is converted.
        value.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return value;
    }
    
    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (binderId) ON CONFLICT REPLACE";
    }
    
    @Override
    public Cursor query(SQLiteDatabase database, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Logger.d("query: " + uri.getLastPathSegment());
        Cursor cursor;
        // With more than one path segment, the last segment is the binderId. It is joined to the
        // caller's selection with AND, and the base query runs without a limit.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "binderId=?",
                    " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs,
                    new String[] { uri.getLastPathSegment() });

            cursor = super.query(database, uri, projection,selection, selectionArgs,
                    sortOrder);
        } else {
            // Listing all binders reads the binders table directly so that the URI's limit can be
            // applied.
            String limit = Integer.toString(ParameterUtils.getTotalLimit(uri));
            cursor =database.query("binders", projection,selection, selectionArgs,
                    null, null, sortOrder,limit);
        } 
        
        return cursor;

    }

}
