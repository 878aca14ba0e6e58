/*
 * Creates and queries the SQLite view binder_dlnode_view, which lists each binder entry with
 * details of its document node and the binder's object count. formCreateQuery assembles the select
 * list, the two inner joins and the sort order into one CREATE VIEW IF NOT EXISTS statement, which
 * onCreate runs. query reads the view, filtered by the binder id at the end of the URI path.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class BinderDlNodeView extends SQLView {

	/**
	 * These are column names as they come out of the view. objectId is the link row's column,
	 * because the select list takes no objectId from dl_nodes.
	 */
	public static class Columns {
		public static final String TITLE = "title";
		public static final String PARENT_TITLE = "parentTitle";
		public static final String AUTHORS_DSP = "authors_dsp";
		public static final String OBJECT_ID = "objectId";
		public static final String DLNODE_PARENT_ID = "parentId";

	}

	private static final String FROM = " FROM ( ";
	public static final String VIEW_NAME = "binder_dlnode_view";
	private static final String AS_SELECT = " AS SELECT ";
	private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
	private static final String END = ";";
	private static final String ORDER_BY = " ) ORDER BY ";

	/**
	 * Alias names
	 */
	private static final String BINDER_ALIAS = "b";
	private static final String BINDER_DLNODE_ALIAS = "bd";
	private static final String DLNODE_ALIAS = "d";

	/**
	 * Alias columns
	 */

	private static final String BINDER_BINDERID = "b.binderId";

	/**
	 * The link table joins to binders by binderId and to dl_nodes by objectId.
	 */
	private static final String BINDER_DLNODE_OBJECTID = "bd.objectId";

	private static final String BINDER_DLNODE_BINDERID = "bd.binderId";

	private static final String DLNODE_OBJECTID = "d.objectId";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(formCreateQuery());
	}

	@Override
	public String getName() {
		return VIEW_NAME;
	}

	private String formCreateQuery() {
		// The statement reads CREATE VIEW IF NOT EXISTS binder_dlnode_view AS SELECT <select list>
		// FROM ( <joins> ) ORDER BY d.title,bd.tdStamp; so entries are sorted by node title, then
		// by tdStamp.
		return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY
				+ getOrderByStatement() + END;
	}

	private String getOrderByStatement() {
		StringBuilder builder = new StringBuilder();
		builder.append(DLNODE_ALIAS).append(".title,");
		builder.append(BINDER_DLNODE_ALIAS).append(".tdStamp");

		return builder.toString();
	}

	private String getFromStatement() {
		StringBuilder builder = new StringBuilder();
		builder.append("binders AS ").append(BINDER_ALIAS).append(" JOIN ");
		builder.append("binder_dl_nodes AS ").append(BINDER_DLNODE_ALIAS).append(" ON ").append(BINDER_BINDERID)
				.append(" = ").append(BINDER_DLNODE_BINDERID).append(" JOIN ");
		// Both joins are inner joins, so a link row with no matching binder or no matching node is
		// left out of the view.
		builder.append("dl_nodes AS ").append(DLNODE_ALIAS).append(" ON ").append(BINDER_DLNODE_OBJECTID)
				.append(" = ").append(DLNODE_OBJECTID);

		return builder.toString();
	}

	@Override
	protected String getSelectStatement() {
		StringBuilder builder = new StringBuilder();
		// All link-table columns come first, followed by a chosen subset of node columns and the
		// binder's count. parentId is aliased to the same name so it stays a plain column name.
		builder.append(BINDER_DLNODE_ALIAS).append(".*, ");

		builder.append(DLNODE_ALIAS).append(".title, ");
		builder.append(DLNODE_ALIAS).append(".subtitle, ");
		builder.append(DLNODE_ALIAS).append(".issueDsp, ");
		builder.append(DLNODE_ALIAS).append(".authors_dsp, ");
		builder.append(DLNODE_ALIAS).append(".parentTitle, ");
		builder.append(DLNODE_ALIAS).append(".parentType, ");
		builder.append(DLNODE_ALIAS).append(".parentTypeDsp, ");
		builder.append(DLNODE_ALIAS).append(".parentId AS ").append(Columns.DLNODE_PARENT_ID).append(", ");
		builder.append(DLNODE_ALIAS).append(".type, ");
		builder.append(DLNODE_ALIAS).append(".typeDsp, ");
		builder.append(DLNODE_ALIAS).append(".pubDate, ");
		builder.append(DLNODE_ALIAS).append(".acronym,");
		builder.append(BINDER_ALIAS).append(".binderObjectCount");

		return builder.toString();
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The last path segment is used as the binderId whenever it is non-empty, however many
		// segments the path has.
		String binderId = uri.getLastPathSegment();
		// binderId
		if (!TextUtils.isEmpty(binderId)) {
			selection = StringUtils.append(selection, "binderId= ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[] { binderId });
		}
		// The row limit comes from the URI through ParameterUtils.
		String limit = Integer.toString(ParameterUtils.getTotalLimit(uri));

		return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder, limit);
	}

}
