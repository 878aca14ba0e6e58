/*
 * Stores one record count per browse type in the browse_count table. The unique clause makes a
 * second insert for the same type replace the first. toContentValues builds a row from a type and
 * a total. query narrows reads by an optional browse_type URI parameter. One shared instance is
 * handed out through a lazily loaded holder class.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.sybera.dl.fragments.BrowseFragment;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrowseCountTable extends AbsAcmBaseTable {
	public static final String TABLE_NAME = "browse_count";
	@Override
	public String getName() {
		return TABLE_NAME;
	}
	public static synchronized BrowseCountTable getInstance(){
		return Holder.INSTANCE;
	}
	@Override
	protected String getUniqueConstraint() {
		// ON CONFLICT REPLACE deletes the row that already holds this browse_type and inserts the
		// new one, so the latest count wins and the row gets a fresh _id.
		return "UNIQUE (" + Columns.BROWSE_TYPE + ") ON CONFLICT REPLACE";
	}
	@Override
	protected Map<String, String> getColumnMapping() {
		// LinkedHashMap keeps insertion order, so the columns keep the order they are put in: _id,
		// browse_type, count.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(Columns.BROWSE_TYPE, "TEXT");
		map.put(Columns.COUNT, "INTEGER");
		return map;
	}
	public ContentValues toContentValues(String pubType, int totalRecords) {
		ContentValues values = new ContentValues();
		values.put(Columns.BROWSE_TYPE, pubType);
		values.put(Columns.COUNT, totalRecords);
		return values;
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The parameter carries the PublicationType constant name, not the stored value. valueOf
		// turns the name into the constant, and getValue gives the string compared against the
		// column. A name with no matching constant makes valueOf throw IllegalArgumentException.
		String browseType = uri.getQueryParameter(Columns.BROWSE_TYPE);
		if(!TextUtils.isEmpty(browseType)){
			// The new condition is joined to any caller selection with AND. Its argument is
			// appended last, so the placeholder and argument orders stay matched.
			selection = StringUtils.append(selection, Columns.BROWSE_TYPE + " = ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[]{BrowseFragment.PublicationType.valueOf(browseType).getValue()});
		}
		return database.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}
	private static final class Holder {
		/**
		 * The instance is built when Holder is first loaded, which happens on the first
		 * getInstance call.
		 */
		public static final BrowseCountTable INSTANCE = new BrowseCountTable();
	}
	public static final class Columns {
		public static final String BROWSE_TYPE = "browse_type";
		public static final String COUNT = "count";
	}
}
