/*
 * Creates a SQLite view that joins saved upcoming-conference searches to their events through the
 * search_event_table link table, and serves queries on that view. onCreate builds the CREATE VIEW
 * statement from the select, from and order-by helpers. query narrows the caller's selection with
 * parameters parsed from the URI, then reads the view with a row limit taken from the same URI.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.models.SearchEventParameter;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.providers.SQLView;

public class SearchEventView extends SQLView {

    public static final String VIEW_NAME = "search_event_view";

    /**
     * With IF NOT EXISTS, onCreate can run on a database that already has the view without
     * failing.
     */
    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String END = ";";

    private static final String SEARCH_ALIAS = "s";
    private static final String EVENT_ALIAS = "e";
    private static final String SEARCH_EVENT_ALIAS = "se";

    private static final String SEARCH_EVENT_EVENT_ID = SEARCH_EVENT_ALIAS + ".event_id";
    private static final String SEARCH_SEARCH_ID = SEARCH_ALIAS + "._id";
    private static final String SEARCH_EVENT_SEARCH_ID = SEARCH_EVENT_ALIAS + ".search_id";
    private static final String EVENT_EVENT_ID = EVENT_ALIAS + ".eventId";

    /**
     * ORDER_BY starts with the parenthesis that closes the one FROM opens, so the two must always
     * be used together.
     */
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String FROM = " FROM ( ";

    /**
     * Reuses the search table's column names, so callers read the view's search columns with the
     * same constants.
     */
    public static final class Columns {
        public static final String TOTAL_RECORDS = SearchUpcomingConferencesTable.Columns.TOTAL_RECORDS;
        public static final String SEARCH_QUERY = SearchUpcomingConferencesTable.Columns.SEARCH_QUERY;
    }

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    /**
     * Produces, in full: CREATE VIEW IF NOT EXISTS search_event_view AS SELECT s.*, e.*, se.* FROM
     * ( search_upcoming_conferences AS s JOIN search_event_table AS se ON s._id = se.search_id
     * JOIN events AS e ON se.event_id = e.eventId ) ORDER BY se._id ASC;
     */
    private String formCreateQuery() {
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement()
                + FROM + getFromStatement()
                + ORDER_BY + getOrderByStatement() + END;
    }

    @Override
    protected String getSelectStatement() {
        return SEARCH_ALIAS + ".*, " + EVENT_ALIAS + ".*, " + SEARCH_EVENT_ALIAS + ".*";
    }

    private String getFromStatement() {
        return SearchUpcomingConferencesTable.TABLE_NAME + " AS " + SEARCH_ALIAS
                + " JOIN " + "search_event_table" + " AS " + SEARCH_EVENT_ALIAS
                + " ON " + SEARCH_SEARCH_ID + " = " + SEARCH_EVENT_SEARCH_ID
                + " JOIN " + "events" + " AS " + EVENT_ALIAS
                + " ON " + SEARCH_EVENT_EVENT_ID + " = " + EVENT_EVENT_ID;
    }

    /**
     * Rows come back in ascending order of the link table's _id.
     */
    private String getOrderByStatement() {
        return SEARCH_EVENT_ALIAS + "._id ASC";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI's parameters are merged into the caller's selection and arguments. The limit
        // from ParameterUtils.getTotalLimit is passed as a string, and no grouping or having
        // clause is applied.
        SearchEventParameter parameters = new SearchEventParameter(uri);

        selection = parameters.toSelection(selection);
        selectionArgs = parameters.toSelectionArgs(selectionArgs);

        return database.query(
                VIEW_NAME,
                projection,
                selection,
                selectionArgs, null, null,
                sortOrder, Integer.toString(ParameterUtils.getTotalLimit(uri))
        );
    }
}
