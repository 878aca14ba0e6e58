/*
 * Adds a timestamp to the conference local info list table and keeps rows unique by _id. A URI
 * with more than one path segment selects rows whose eventId equals the last segment, through the
 * parent query. Any other URI reads the table directly, sorted by name and capped by the URI's
 * total limit.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsConfrenceLocalInfoListTable;
import com.sybera.dl.models.ConfrenceLocalInfoList;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class ConfrenceLocalInfoListTable extends AbsConfrenceLocalInfoListTable {
	public static synchronized ConfrenceLocalInfoListTable getInstance(){
		return Holder.INSTANCE;
	}
	private ConfrenceLocalInfoListTable(){
		
	}
	@Override
	protected String getUniqueConstraint() {
		// Inserting a row with an _id that already exists replaces that row.
		return "UNIQUE (_id) ON CONFLICT REPLACE";
	}
	protected Map<String, String> getColumnMapping(){
		Map<String, String> map = super.getColumnMapping();
		// Added after the parent's columns, so it comes last in the map.
		map.put(Columns.TIMESTAMP, "INTEGER");
		
		return map;
	}
	@Override
	public ContentValues getContentValues(ConfrenceLocalInfoList item) {
		ContentValues values = super.getContentValues(item);
		// Set at conversion time in milliseconds, so each stored row records when it was built for
		// writing.
		values.put(Columns.TIMESTAMP, System.currentTimeMillis());
		return values;
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = null;
		// For a path such as confrencelocalinfolist/7, the condition eventId=7 is ANDed onto the
		// caller's selection and passed to the parent.
		if(uri.getPathSegments().size() > 1){
			final String newSelection= StringUtils.append(selection, "eventId=?", " AND ");
			final String[] newSelectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
			c = super.query(database, uri, projection,newSelection,newSelectionArgs,sortOrder);
		}else{
			// name ASC is the fallback order. It is joined with a comma after any caller sort
			// order, so the caller's order takes precedence.
			StringBuilder order = new StringBuilder();
			order.append("name ASC");
			int limit = ParameterUtils.getTotalLimit(uri);
			// Here the table is queried directly rather than through the parent, which applies the
			// limit taken from the URI.
			c = database.query("confrencelocalinfolist", projection, selection, selectionArgs, null, null,
					StringUtils.append(sortOrder, order.toString(), ","), Integer.toString(limit));
		}
		return c;
	}
	private static final class Holder {
		public static final ConfrenceLocalInfoListTable INSTANCE = new ConfrenceLocalInfoListTable();
	}
	public static final class Columns extends AbsConfrenceLocalInfoListTable.Columns{	
		public static final String TIMESTAMP = "timestamp";
	}
}
