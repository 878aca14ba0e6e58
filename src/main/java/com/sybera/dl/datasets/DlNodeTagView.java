/*
 * Defines a SQLite view that lists every node together with its tags, created once in onCreate
 * from fixed SQL fragments. A left outer join keeps nodes that have no tags, as one row with empty
 * tag columns. query reads the view and narrows it by an optional objectId URI parameter.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class DlNodeTagView extends SQLView {
	public static final String VIEW_NAME = "dlnode_tag_view";
	private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
	private static final String AS_SELECT = " AS SELECT ";
	/**
	 * FROM opens a parenthesis that ORDER_BY closes around the whole join.
	 */
	private static final String FROM = " FROM ( ";
	private static final String ORDER_BY = " ) ORDER BY ";
	private static final String END = ";";

	private static final String DLNODE_ALIAS = "d";
	private static final String TAG_MAPPING_ALIAS = "tm";
	private static final String DLNODE_TAG_ALIAS = "dt";
	private static final String TAG_ALIAS = "t";
	
	private static final String DLNODE_DID = DLNODE_ALIAS + ".objectId";
	private static final String TAG_MAPPING_DID = TAG_MAPPING_ALIAS + "." + DlNodeTagTable.Columns.DLNODE_ID;
	private static final String DLNODE_TAG_TID = DLNODE_TAG_ALIAS + "." + DlNodeTagTable.Columns.TAG_STRING;
	private static final String TAG_TID = TAG_ALIAS + ".tag";
	

	@Override
	public String getName() {
		return VIEW_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Assembled, this runs CREATE VIEW IF NOT EXISTS dlnode_tag_view AS SELECT d.*,tm.* FROM (
		// dl_nodes AS d LEFT OUTER JOIN (select * from dlnode_tag AS dt JOIN tags AS t ON
		// dt.tag_string = t.tag) AS tm ON d.objectId = tm.dlnode_id ) ORDER BY tm.tag COLLATE
		// NOCASE;.
		db.execSQL(formCreateQuery());
	}

	private String formCreateQuery() {
		return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM
				+ getFromStatement() + ORDER_BY + getOrderByStatement() + END;
	}

	protected String getSelectStatement() {
		return DLNODE_ALIAS + ".*" + "," + 
		TAG_MAPPING_ALIAS + ".*";
	}

	private String getOrderByStatement() {
		// Tags sort ignoring case, so Java and java sort as equal. Untagged nodes have a NULL tag,
		// which SQLite sorts before other values in ascending order.
		return TAG_MAPPING_ALIAS + ".tag COLLATE NOCASE";
	}

	private String getFromStatement() {
		// The inner join keeps only link rows whose tag string exists in the tags table. The outer
		// join then attaches those rows to nodes, giving one row per node and tag.
		return "dl_nodes" + " AS " + DLNODE_ALIAS
				+ " LEFT OUTER JOIN " +
				"(select * from " + DlNodeTagTable.TABLE_NAME + " AS "
				+ DLNODE_TAG_ALIAS + " JOIN " + "tags" + " AS "
				+ TAG_ALIAS + " ON " + DLNODE_TAG_TID + " = " + TAG_TID
				+ ") AS " + TAG_MAPPING_ALIAS 
				+ " ON " + DLNODE_DID + " = "
				+ TAG_MAPPING_DID;

	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		String objectId = uri.getQueryParameter("objectId");
		if (!TextUtils.isEmpty(objectId)) {
			// objectId here is the node column from dl_nodes, so all of that node's tag rows are
			// returned.
			selection = StringUtils.append(selection, "objectId = ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs,new String[] {objectId});
		}
		return database.query(VIEW_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
	}
	public static class Columns {
		public static final String TAG_STRING = "tag_string";
		public static final String DLNODE_ID = "dlnode_id";
		/**
		 * When used as a projection in a grouped query, this joins the tag strings of each group
		 * with ", "; for example, tags java and sql give java, sql.
		 */
		public static final String TAGS_ONELINE_SELECT = "group_concat(" + TAG_STRING + ", ', ')";

	}
}
