/*
 * Singleton SQLite table for institutions that adds a millisecond timestamp to the base class's
 * columns and values, keeps rows unique on instId with replacement, and narrows queries to one
 * institution when the uri names it. Every query, single or list, is answered by the base class.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsInstitutionTable;
import com.sybera.dl.models.Institution;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class InstitutionTable extends AbsInstitutionTable {

    // Public
    public static InstitutionTable getInstance() {

        // Holder's class initialization builds the instance once, on the first call.
        return Holder.INSTANCE;
    }

    // Protected
    @Override
    protected String getUniqueConstraint() {

        return "UNIQUE (instId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        Map<String, String> columnMapping = super.getColumnMapping();
        columnMapping.put(Columns.TIMESTAMP, "INTEGER");

        return columnMapping;
    }

    @Override
    public ContentValues getContentValues(Institution institution) {

        ContentValues contentValues = super.getContentValues(institution);
        // Set when the values are built, in milliseconds since the epoch.
        contentValues.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return contentValues;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        // If a specific result is being requested
        if (uri.getPathSegments().size() > 1) {
            // A uri with two or more path segments takes its last segment as the instId; the value
            // is appended to selectionArgs in the same step so it binds to this clause's
            // placeholder.
            selection = StringUtils.append(selection, "instId=?", " AND ");
            selectionArgs = ArrayUtils
                    .append(selectionArgs, new String[] { uri.getLastPathSegment() });
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            // Without an id segment, the caller's selection reaches the base query unchanged.
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursor;
    }

    // Constructors

    private InstitutionTable() {

        // Hiding constructor
    }

    // Inner Classes

    // Columns
    public static final class Columns extends AbsInstitutionTable.Columns {

        public static final String TIMESTAMP = "timestamp";
    }

    // Holder
    private static final class Holder {

        public static final InstitutionTable INSTANCE = new InstitutionTable();
    }
}
