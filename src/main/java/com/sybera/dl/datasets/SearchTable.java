/*
 * Keeps one row per search string for saved searches, adding the string, a full-text filter flag
 * and a write time to the base search table. toContentValues builds a row from a Search item plus
 * its SearchParameters. Queries are narrowed by parameters parsed from the request URI before the
 * base query runs.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsSearchTable;
import com.sybera.dl.models.Search;
import com.sybera.dl.models.SearchParameters;

import java.util.Map;

public class SearchTable extends AbsSearchTable {

    /**
     * The nested Holder class is initialized on the first call, and that is when the single
     * instance is created.
     */
    public static synchronized SearchTable getInstance() {
        return Holder.INSTANCE;
    }

    private SearchTable() {}

    public static final class Columns extends AbsSearchTable.Columns {
        public static String SEARCHSTRING = "search_string";
        public static String TIMESTAMP = "time_stamp";
        public static String FILTER_HAS_FULLTEXT = "has_fulltext";
    }

    private static final class Holder {
        public static final SearchTable INSTANCE = new SearchTable();
    }

    /**
     * Adds the search string, the flag and the timestamp columns to whatever the base mapping
     * already holds.
     */
    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> ret = super.getColumnMapping();

        ret.put(Columns.SEARCHSTRING, "TEXT");
        ret.put(Columns.FILTER_HAS_FULLTEXT, "TEXT");
        ret.put(Columns.TIMESTAMP, "INTEGER");

        return ret;
    }

    @Override
    protected String getUniqueConstraint() {
        // Saving a search string that already exists replaces the old row, so its values and
        // timestamp are refreshed instead of duplicated.
        return "UNIQUE (" + Columns.SEARCHSTRING + ") ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SearchParameters searchParams = new SearchParameters(uri);

        selection = searchParams.toSelection(selection);
        selectionArgs = searchParams.toSelectionArgs(selectionArgs);

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    public ContentValues toContentValues(Search item, SearchParameters mParams) {

        ContentValues values = super.getContentValues(item);
        values.put(Columns.SEARCHSTRING, mParams.getSearchString());
        values.put(Columns.FILTER_HAS_FULLTEXT, mParams.getHasFullText());
        // Wall-clock milliseconds from when the values are built, not from when they are inserted.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return values;
    }
}
