/*
 * Backs the calendar authority with one in-memory SQLite table, instances. install registers the
 * provider with Robolectric, which runs onCreate. save writes a calendar insert intent's extras as
 * a row, and query answers every URI from that table, so the app's instance queries see what was
 * saved.
 */
package com.sybera.dl.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/**
 * The device's calendar, as the app meets it: its provider answers the app's instance queries with the events that
 * its insert screen saved.
 */
public class DeviceCalendar extends ContentProvider {

    /**
     * Static so save can reach it without a provider instance; only onCreate sets it, so save must
     * follow install.
     */
    private static SQLiteDatabase db;

    static void install() {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    /** What the calendar's insert screen stores when the user saves the event that the app handed it. */
    static void save(Intent insert) {
        ContentValues row = new ContentValues();
        row.put("title", insert.getStringExtra(CalendarContract.Events.TITLE));
        // Kept as 1 or 0, since SQLite has no boolean; missing time extras become 0.
        row.put("allDay", insert.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false) ? 1 : 0);
        row.put("begin", insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        row.put("end", insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        row.put("description", insert.getStringExtra(CalendarContract.Events.DESCRIPTION));
        db.insert("instances", null, row);
    }

    @Override
    public boolean onCreate() {
        // A new install closes the last test's database, so each test starts with an empty table.
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE instances (title TEXT, allDay INTEGER, begin INTEGER, end INTEGER, description TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored: every query reads the instances table.
        return db.query("instances", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
