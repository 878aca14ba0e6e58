/*
 * Defines the SQLite view "search_dlnode_view", which lists the dl nodes stored for each saved
 * search, and runs filtered, limited queries on it. onCreate logs and then executes the statement
 * that formCreateQuery builds. query turns the URI into a selection through SearchParameters and
 * adjusts the first argument for the current conference id held in EventActivity. It then caps the
 * rows with the URI's total limit.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.providers.SQLView;

public class SearchDlNodeView extends SQLView {

	public static final String VIEW_NAME = "search_dlnode_view";
	private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

	private static final String SEARCH_ALIAS = "s";
	private static final String SEARCH_DLNODE_ALIAS = "sd";
	private static final String DLNODE_ALIAS = "d";
	
	private static final String SEARCH_SEARCHID =
			SEARCH_ALIAS+"."+"_id";
	private static final String SEARCH_DLNODE_SID =
			SEARCH_DLNODE_ALIAS+"."+SearchDlnodesTable.Columns.SEARCH_ID;
	private static final String SEARCH_DLNODE_DID =
			SEARCH_DLNODE_ALIAS+"."+SearchDlnodesTable.Columns.DLNODE_OBJECTID;	
	private static final String DLNODE_OBJECTID =
			DLNODE_ALIAS+"."+"objectId";
	
	@Override
	public String getName() {
		return VIEW_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
       db.execSQL(formCreateQuery());
	}
	
	private String formCreateQuery() {
        StringBuilder query = new StringBuilder();
        query.append(CREATE);
        query.append(VIEW_NAME);
        query.append(AS_SELECT);
        query.append(getSelectStatement());
        query.append(FROM);
        query.append(getFromStatement());
        query.append(ORDER_BY);
        query.append(getOrderByStatement());        
        query.append(END);
        Log.e("search logger",""+query.toString());
        return query.toString();
    }
	


	@Override
	protected String getSelectStatement() {
		StringBuilder sb = new StringBuilder();
		sb.append(SEARCH_ALIAS + ".");
        sb.append("*, ");
        sb.append(DLNODE_ALIAS + ".");
        sb.append("*, ");
        sb.append(SEARCH_DLNODE_ALIAS + ".");
        sb.append("*");

		return sb.toString();
	}
	
	/**
	 * Joins searches to search_dlnodes on the search's _id, then to dl_nodes on the stored object
	 * id. Both are inner joins, so a search with no stored nodes, or a link whose node id is
	 * absent from dl_nodes, produces no rows.
	 */
	private String getFromStatement() {
		StringBuilder sb = new StringBuilder();
        sb.append("searches");
        sb.append(" AS ");
        sb.append(SEARCH_ALIAS);
        sb.append(" JOIN ");
        sb.append(SearchDlnodesTable.TABLE_NAME);
        sb.append(" AS ");
        sb.append(SEARCH_DLNODE_ALIAS);
        
        sb.append(" ON ");
        sb.append(SEARCH_SEARCHID);
        sb.append(" = ");
        sb.append(SEARCH_DLNODE_SID);
        
        sb.append(" JOIN ");
        sb.append("dl_nodes");
        sb.append(" AS ");
        sb.append(DLNODE_ALIAS);
        
        sb.append(" ON ");
        sb.append(SEARCH_DLNODE_DID);
        sb.append(" = ");
        sb.append(DLNODE_OBJECTID);        
        return sb.toString();
    }
	
	/**
	 * Ordering by the link table's autoincrement _id lists the nodes in the order their links were
	 * inserted.
	 */
	private String getOrderByStatement() {
		 StringBuilder sb = new StringBuilder();
		 sb.append(SEARCH_DLNODE_ALIAS + ".");
	     sb.append("_id" + " ASC");
	     return sb.toString();
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // SearchParameters builds the selection and arguments from the URI on top of the caller's;
        // because the conference step below edits selectionArgs[0], the array must hold at least
        // one element whenever a conference id is set.
        SearchParameters searchParams = new SearchParameters(uri);
        selection = searchParams.toSelection(selection);
        selectionArgs = searchParams.toSelectionArgs(selectionArgs);
        int limit = ParameterUtils.getTotalLimit(uri);
        // Make the current conference id appear exactly once, at the end of the first argument
        if(!TextUtils.isEmpty(EventActivity.STATIC_CONFERENCE_ID)){
        	// With the id "C1", "fooC1bar" becomes "foobar" and then "foobarC1", while "foo"
        	// becomes "fooC1"; replaceAll reads the id as a regular expression and removes every
        	// match.
        	if(selectionArgs[0].contains(EventActivity.STATIC_CONFERENCE_ID)){
        		selectionArgs[0] = selectionArgs[0].replaceAll(EventActivity.STATIC_CONFERENCE_ID, "");
        		selectionArgs[0] = selectionArgs[0]+EventActivity.STATIC_CONFERENCE_ID;        		
        	} else {
        		selectionArgs[0] = selectionArgs[0]+EventActivity.STATIC_CONFERENCE_ID;        		
        	}
        }
        // The caller's sortOrder is passed through unchanged.
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder, Integer.toString(limit));
	}


}
