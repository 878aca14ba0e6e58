/*
 * SQLite table holding one count per event, meeting and publication year. toContentValues packs
 * the four values, and because that triple is unique with REPLACE, writing a new count for an
 * existing triple swaps out the old row. Queries add optional equality filters for eventId,
 * meetingId and pubYear taken from uri parameters, then hand the combined selection to the base
 * class.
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

public class MeetingProceedingCountTable extends AbsAcmBaseTable {

    // Constants

    // Database
    public static final String TABLE_NAME = "meeting_proceeding_count";

    // Methods

    @Override
    public String getName() {

        return TABLE_NAME;
    }

    // Public
    public static synchronized MeetingProceedingCountTable getInstance() {

        return Holder.INSTANCE;
    }

    // Protected
    @Override
    protected String getUniqueConstraint() {

        // Null values never clash under a SQLite UNIQUE constraint, so rows with a null eventId,
        // meetingId or pubYear are not replaced by one another.
        return "UNIQUE (" + Columns.EVENT_ID + ", " + Columns.MEETING_ID + ", " + Columns.PUB_YEAR
                + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        // Defined here rather than taken from the base mapping, in insertion order, with no
        // timestamp column.
        Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.EVENT_ID, "TEXT");
        columnMapping.put(Columns.MEETING_ID, "TEXT");
        columnMapping.put(Columns.PUB_YEAR, "INTEGER");
        columnMapping.put(Columns.COUNT, "INTEGER");

        return columnMapping;
    }

    /**
     * year and count are stored as integers to match the INTEGER columns; the count is supplied by
     * the caller, not computed here.
     */
    public ContentValues toContentValues(String eventId, String meetingId, int year, int count) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.EVENT_ID, eventId);
        contentValues.put(Columns.MEETING_ID, meetingId);
        contentValues.put(Columns.PUB_YEAR, year);
        contentValues.put(Columns.COUNT, count);

        return contentValues;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Parameterize sub query
        String eventIdQueryParamter = uri.getQueryParameter(Columns.EVENT_ID);
        // Each present, non-empty parameter appends an AND clause and its value together, so
        // placeholders and arguments stay in the same order; a missing parameter adds no filter.
        if (TextUtils.isEmpty(eventIdQueryParamter) == false) {

            selection = StringUtils.append(selection, Columns.EVENT_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] { eventIdQueryParamter });
        }

        // Parameterize sub query
        String meetingIdQueryParamter = uri.getQueryParameter(Columns.MEETING_ID);
        if (TextUtils.isEmpty(meetingIdQueryParamter) == false) {

            selection = StringUtils.append(selection, Columns.MEETING_ID + " = ?", " AND ");
            selectionArgs =
                    ArrayUtils.append(selectionArgs, new String[] { meetingIdQueryParamter });
        }

        // Parameterize sub query
        String yearQueryParamter = uri.getQueryParameter(Columns.PUB_YEAR);
        if (TextUtils.isEmpty(yearQueryParamter) == false) {

            // The year arrives as uri text; SQLite's INTEGER affinity on pubYear converts a
            // numeric string before comparing, so a value such as 2015 matches the stored integer.
            selection = StringUtils.append(selection, Columns.PUB_YEAR + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] { yearQueryParamter });
        }

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    // Inner Classes

    // Columns
    public static final class Columns {

        /**
         * These names are also the uri query parameter keys read in query.
         */
        public static final String EVENT_ID = "eventId";
        public static final String MEETING_ID = "meetingId";
        public static final String PUB_YEAR = "pubYear";
        public static final String COUNT = "count";
    }

    // Holder
    private static final class Holder {

        public static final MeetingProceedingCountTable INSTANCE =
                new MeetingProceedingCountTable();
    }
}
