/*
 * Singleton table of bibliometric figures holding one row per profile. It extends the base table's
 * columns and row values with a write timestamp. A path ending in a profile id narrows reads to
 * that profile.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsProfileBibliometricTable;
import com.sybera.dl.models.ProfileBibliometric;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class ProfileBibliometricTable extends AbsProfileBibliometricTable {

    public static final class Columns extends AbsProfileBibliometricTable.Columns {
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final ProfileBibliometricTable INSTANCE = new ProfileBibliometricTable();
    }

    public static ProfileBibliometricTable getInstance() {
        return Holder.INSTANCE;
    }

    private ProfileBibliometricTable() {
        super();
    }

    @Override
    protected String getUniqueConstraint() {
        // A new row for an existing profileId replaces the old one, so the table holds at most one
        // row per profile.
        return "UNIQUE (profileId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Adds the timestamp column to the map returned by the base class, so every base column
        // keeps its definition.
        Map<String, String> cols = super.getColumnMapping();
        cols.put(Columns.TIMESTAMP, "INTEGER");
        return cols;
    }

    @Override
    public ContentValues getContentValues(ProfileBibliometric item) {
        ContentValues values = super.getContentValues(item);
        // Milliseconds since the epoch at the time the values are built from the item.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        // Example: a two-segment path ending in a profile id adds "profileId=?" with that id as
        // its argument; a one-segment path runs the base query unchanged.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "profileId=?" , " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursor;
    }
}
