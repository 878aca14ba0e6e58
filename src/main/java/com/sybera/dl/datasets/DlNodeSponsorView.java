/*
 * Defines a SQLite view that pairs each sponsor row with each node row linked to it through the
 * dlnode_sponsor table. The CREATE statement is assembled from fixed fragments and run once in
 * onCreate. query reads the view and narrows it by an optional object_id URI parameter.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class DlNodeSponsorView extends SQLView {
	public static final String VIEW_NAME = "dlnode_sponsor_view";
	private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
	private static final String AS_SELECT = " AS SELECT ";
	/**
	 * FROM opens a parenthesis that ORDER_BY closes, so the joins form one parenthesised FROM
	 * clause.
	 */
	private static final String FROM = " FROM ( ";
	private static final String ORDER_BY = " ) ORDER BY ";
	private static final String END = ";";
	
	private static final String SPONSOR_ALIAS = "s";
	private static final String OBJECT_ALIAS = "o";
	private static final String OBJECT_SPONSOR_ALIAS = "os";
	
	private static final String SPONSOR_SID = SPONSOR_ALIAS + ".sponsorId";
	private static final String OBJECT_OID = OBJECT_ALIAS + ".objectId";
	private static final String OBJECT_SPONSOR_SPONSORID = OBJECT_SPONSOR_ALIAS + "." + DlNodeSponsorTable.Columns.SPONSOR_ID;
	private static final String OBJECT_SPONSOR_OBJECTID = OBJECT_SPONSOR_ALIAS + "." + DlNodeSponsorTable.Columns.OBJECT_ID;
	
	@Override
	public String getName() {
		return VIEW_NAME;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Assembled, this runs CREATE VIEW IF NOT EXISTS dlnode_sponsor_view AS SELECT s.*, o.*,
		// os.* FROM ( sponsors AS s JOIN dlnode_sponsor AS os ON s.sponsorId = os.sponsor_id JOIN
		// dl_nodes AS o ON o.objectId = os.object_id ) ORDER BY os._id ASC;. Because of IF NOT
		// EXISTS, a view already present is left as it is.
		db.execSQL(formCreateQuery());
	}
	private String formCreateQuery(){
		return CREATE + VIEW_NAME + AS_SELECT +
		getSelectStatement() + FROM + 
		getFromStatement() + ORDER_BY +
		getOrderByStatement() + END;
	}
	/**
	 * Both joins are inner joins, so a link row appears only when its sponsor and its node both
	 * exist.
	 */
	private String getFromStatement(){
		return 
		"sponsors" + " AS "+ SPONSOR_ALIAS  + 
		" JOIN " + DlNodeSponsorTable.TABLE_NAME + " AS " + OBJECT_SPONSOR_ALIAS + 
		" ON " + SPONSOR_SID + " = " + OBJECT_SPONSOR_SPONSORID +
		" JOIN " + "dl_nodes" + " AS " + OBJECT_ALIAS +
		" ON " + OBJECT_OID + " = " + OBJECT_SPONSOR_OBJECTID ;
	}
	private String getOrderByStatement(){
		// Link rows get an autoincrement _id, so results follow the order in which the links were
		// written; a replaced link moves to the end.
		return OBJECT_SPONSOR_ALIAS + "._id ASC";
	}
	protected String getSelectStatement(){
		return SPONSOR_ALIAS+".*, " + OBJECT_ALIAS + ".*, " + OBJECT_SPONSOR_ALIAS + ".*";
	}
	@Override
	public Cursor query(SQLiteDatabase database, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The filter is on the link table's object_id column as exposed by the view.
		String objectId = uri.getQueryParameter(DlNodeSponsorTable.Columns.OBJECT_ID);
		if(!TextUtils.isEmpty(objectId)){
			selection = StringUtils.append(selection, DlNodeSponsorTable.Columns.OBJECT_ID + " =?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[]{objectId});
		}
		return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}
}
