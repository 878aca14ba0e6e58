/*
 * Singleton table definition for binder entries that link a binderId to an objectId, with each
 * pair stored once and replaced on conflict. query returns the entries of one binder when the URI
 * ends in a binderId. Otherwise it returns all entries, up to a limit read from the URI.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsBinderDlNodeTable;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class BinderDlNodeTable extends AbsBinderDlNodeTable {

	public static final class Columns extends AbsBinderDlNodeTable.Columns {
	}

	private static final class Holder {
		public static final BinderDlNodeTable INSTANCE = new BinderDlNodeTable();
	}

	public static BinderDlNodeTable getInstance() {
		return Holder.INSTANCE;
	}

	private BinderDlNodeTable() {
	}

	@Override
	protected String getUniqueConstraint() {
		return "UNIQUE (binderId, objectId) ON CONFLICT REPLACE";
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		// A path with more than one segment ends in a binderId, which is added to the caller's
		// selection with AND. The base query handles that case, and no limit is applied here.
		if (uri.getPathSegments().size() > 1) {
			selection = StringUtils.append(selection, "binderId=?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[] { uri.getLastPathSegment() });

			cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
		} else {
			String limit = Integer.toString(ParameterUtils.getTotalLimit(uri));
			cursor = database.query("binder_dl_nodes", projection, selection, selectionArgs, null, null, sortOrder, limit);
		}

		return cursor;
	}

}
