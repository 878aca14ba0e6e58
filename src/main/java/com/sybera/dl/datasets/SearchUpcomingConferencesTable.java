/*
 * Stores one row per upcoming-conference search query, with the total number of records it
 * returned and when it was saved. SearchEventView joins this table to events through its _id.
 * getContentValues builds a row from a query string and a count. query narrows the caller's
 * selection with parameters read from the URI.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.sybera.dl.models.SearchEventParameter;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchUpcomingConferencesTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "search_upcoming_conferences";

    /**
     * SEARCH_QUERY and TOTAL_RECORDS are reused by SearchEventView.Columns.
     */
    public static final class Columns {
        public static final String SEARCH_QUERY = "search_query";
        public static final String TOTAL_RECORDS = "total_records";
        public static final String TIMESTAMP = "timestamp";
    }

    public static synchronized SearchUpcomingConferencesTable getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        public static final SearchUpcomingConferencesTable INSTANCE = new SearchUpcomingConferencesTable();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        // Saving the same query again replaces the row. Because getContentValues sets no _id and
        // the column is AUTOINCREMENT, the new row gets a new _id, and any link rows still holding
        // the old _id stop matching in the view's join.
        return "UNIQUE (" + Columns.SEARCH_QUERY + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Builds its own mapping instead of extending the base one. The LinkedHashMap keeps _id
        // first, followed by the other columns in insertion order.
        Map<String, String> ret = new LinkedHashMap<>();

        ret.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        ret.put(Columns.SEARCH_QUERY, "TEXT");
        ret.put(Columns.TOTAL_RECORDS, "INTEGER");
        ret.put(Columns.TIMESTAMP, "INTEGER");

        return ret;
    }

    public ContentValues getContentValues(String searchString, int total_records) {
        ContentValues values = new ContentValues();

        values.put(Columns.SEARCH_QUERY, searchString);
        values.put(Columns.TOTAL_RECORDS, total_records);
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SearchEventParameter parameters = new SearchEventParameter(uri);

        selection = parameters.toSelection(selection);
        selectionArgs = parameters.toSelectionArgs(selectionArgs);

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }
}
