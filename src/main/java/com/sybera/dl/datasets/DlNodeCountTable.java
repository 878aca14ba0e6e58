/*
 * Caches counts per object, one row for each pair of object id and CountType. A newer write for
 * the same pair replaces the stored row. toContentValues stamps each row with the count type's
 * name and the current time. query narrows reads by optional objectId and count_type URI
 * parameters, ANDed together.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DlNodeCountTable extends AbsAcmBaseTable {
	public static final String TABLE_NAME = "dlnodes_count";
	/**
	 * Marker for a count not yet known; it is the column default, so a row written without a count
	 * reads back as -1.
	 */
	public static final int UNKNOWN = -1;
	@Override
	public String getName() {
		return TABLE_NAME;
	}
	public static synchronized DlNodeCountTable getInstance(){
		return Holder.INSTANCE;
	}
	@Override
	protected String getUniqueConstraint() {
		// The pair, not objectId alone, is unique, so each object can hold one row per count type.
		return "UNIQUE (" + Columns.OBJECT_ID + ", " + Columns.COUNT_TYPE + ") ON CONFLICT REPLACE";
	}
	@Override
	protected Map<String, String> getColumnMapping() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(Columns.OBJECT_ID, "TEXT");
		map.put(Columns.COUNT_TYPE, "TEXT");
		// The default is written quoted, '-1'; SQLite's INTEGER affinity stores it as the integer
		// -1.
		map.put(Columns.COUNT, "INTEGER DEFAULT '" + UNKNOWN + "'");
		map.put(Columns.TIMESTAMP, "INTEGER");
		return map;
	}
	public ContentValues toContentValues(String objectId, CountType countType, int count) {
		ContentValues values = new ContentValues();
		values.put(Columns.OBJECT_ID, objectId);
		// The enum name is stored, for example REVIEW. The count_type query parameter is compared
		// to the column as given, so callers must pass that exact name.
		values.put(Columns.COUNT_TYPE, countType.name());
		values.put(Columns.COUNT, count);
		values.put(Columns.TIMESTAMP, System.currentTimeMillis());
		return values;
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String objectId = uri.getQueryParameter(Columns.OBJECT_ID);
		String countType = uri.getQueryParameter(Columns.COUNT_TYPE);
		// With both parameters set, for example objectId=42 and count_type=COMMENT on a null
		// selection, the selection becomes objectId = ? AND count_type = ? with arguments 42 and
		// COMMENT, in that order.
		if(!TextUtils.isEmpty(objectId)){
			selection = StringUtils.append(selection, Columns.OBJECT_ID + " = ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[]{objectId});
		}
		if(!TextUtils.isEmpty(countType)){
			selection = StringUtils.append(selection, Columns.COUNT_TYPE + " = ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[]{countType});
		}
		return database.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}
	private static final class Holder {
		public static final DlNodeCountTable INSTANCE = new DlNodeCountTable();
	}
	public static enum CountType {
		/**
		 * The kinds of count that can be cached for an object.
		 */
		CHILDREN, PARENT, REFERENCE, REVIEW, COMMENT, CITATION;
	}
	public static final class Columns {
		public static final String OBJECT_ID = "objectId";
		public static final String COUNT_TYPE = "count_type";
		public static final String COUNT = "count";
		public static final String TIMESTAMP = "timestamp";
	}
}
