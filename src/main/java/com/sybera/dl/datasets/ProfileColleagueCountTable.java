/*
 * Singleton table holding one colleague count per profile. toContentValues builds a row, and query
 * reads the table directly, filtered by the uri's last path segment.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileColleagueCountTable extends AbsAcmBaseTable
{
    public static final class Columns
    {
        public static final String PROFILE_ID = "profileId";
        public static final String COLLEAGUE_COUNT = "colleague_count";
    }

    public static String TABLE_NAME = "profile_colleague_count";

    private static final class Holder
    {
        public static final ProfileColleagueCountTable INSTANCE = new ProfileColleagueCountTable();
    }

    public static synchronized ProfileColleagueCountTable getInstance()
    {
        return Holder.INSTANCE;
    }

    @Override
    public String getName()
    {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint()
    {
        // Writing a new count for a profile replaces its earlier row.
        return "UNIQUE (" + Columns.PROFILE_ID + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping()
    {
        // _id comes first and there is no timestamp column, so rows carry no record of when they
        // were written.
        Map<String, String> cols = new LinkedHashMap<String, String>();
        cols.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        cols.put(Columns.PROFILE_ID, "TEXT");
        cols.put(Columns.COLLEAGUE_COUNT, "INTEGER");
        return cols;
    }

    public ContentValues toContentValues(String profileId, int colleagueCount)
    {
        ContentValues values = new ContentValues();
        values.put(Columns.PROFILE_ID, profileId);
        values.put(Columns.COLLEAGUE_COUNT, colleagueCount);

        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // The last path segment is taken as the profile id whatever the path length, so for a
        // one-segment path that segment itself becomes the profileId argument; a uri with no path
        // segments gives null and no filter.
        String profileId = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(profileId))
        {
            selection = StringUtils.append(selection, Columns.PROFILE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{profileId});
        }

        // Reads TABLE_NAME directly rather than through the base class's query, and passes no
        // limit.
        return database.query(TABLE_NAME, projection, selection, selectionArgs, null, null,  sortOrder);
    }
}
