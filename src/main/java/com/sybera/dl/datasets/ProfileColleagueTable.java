/*
 * Singleton link table between a profile and the profile ids of its colleagues, with one row per
 * pair, each stamped with the time its values were built. ProfileColleagueView joins it to
 * profiles on both id columns.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileColleagueTable extends AbsAcmBaseTable
{
    public static final String TABLE_NAME = "profile_colleague";

    private static final class Holder
    {
        public static final ProfileColleagueTable INSTANCE = new ProfileColleagueTable();
    }

    public static synchronized ProfileColleagueTable getInstance()
    {
        return Holder.INSTANCE;
    }

    public static class Columns
    {
        public static final String PROFILE_ID = "profile_id";
        public static final String COLLEAGUE_ID = "colleague_id";

        public static final String TIMESTAMP = "timestamp";
    }

    @Override
    public String getName()
    {
        return TABLE_NAME;
    }


    @Override
    protected String getUniqueConstraint()
    {
        // A repeated profile and colleague pair replaces the earlier row; since toContentValues
        // sets no _id, the new row gets a fresh AUTOINCREMENT _id and sorts last in the view.
        return "UNIQUE (" + Columns.PROFILE_ID + ", " + Columns.COLLEAGUE_ID + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap keeps insertion order, with _id first.
        Map<String, String> cols = new LinkedHashMap<String, String>();
        cols.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        cols.put(Columns.PROFILE_ID, "TEXT");
        cols.put(Columns.COLLEAGUE_ID, "TEXT");
        cols.put(Columns.TIMESTAMP, "INTEGER");
        return cols;
    }


    public ContentValues toContentValues(String profile_id, String colleague_id)
    {
        ContentValues values = new ContentValues();
        values.put(Columns.PROFILE_ID, profile_id);
        values.put(Columns.COLLEAGUE_ID, colleague_id);
        // Milliseconds since the epoch when the values are built.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;

    }
}
