/*
 * Adds a timestamp column to the citation table and makes citations unique per objectId,
 * objDspString and refSeqNo. Reads come in two forms. A URI with more than one path segment
 * selects citations whose refObjectId equals the last segment, capped by a limit taken from the
 * URI. Any other URI falls through to the parent query.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsCitationTable;
import com.sybera.dl.models.Citation;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class CitationTable extends AbsCitationTable {
	public static synchronized CitationTable getInstance(){
		return Holder.INSTANCE;
	}
	private CitationTable(){
		
	}
	@Override
	protected String getUniqueConstraint() {
		// A citation with the same three key values replaces the stored one instead of adding a
		// duplicate row.
		return "UNIQUE (objectId, objDspString, " + Columns.REF_SEQ_NO
				+ ") ON CONFLICT REPLACE";
	}
	protected Map<String, String> getColumnMapping(){
		Map<String, String> map = super.getColumnMapping();
		map.put(Columns.TIMESTAMP, "INTEGER");
		return map;
	}
	@Override
	public ContentValues getContentValues(Citation item) {
		ContentValues values = super.getContentValues(item);
		// The time is taken when the values are built, in milliseconds since the epoch.
		values.put(Columns.TIMESTAMP, System.currentTimeMillis());
		return values;
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = null;
		// For a path such as citations/123 there are two segments, so the query becomes
		// refObjectId=123 ANDed onto any caller selection.
		if(uri.getPathSegments().size() > 1){
			final String newSelection= StringUtils.append(selection, "refObjectId=?", " AND ");
			final String[] newSelectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
			// The limit is passed as a string; its number comes from ParameterUtils.getTotalLimit.
			c = database.query("citations", projection, newSelection, newSelectionArgs, null, null, sortOrder,
					Integer.toString(ParameterUtils.getTotalLimit(uri)));
		}else{
			c = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
		}
		return c;
	}
	private static final class Holder {
		public static final CitationTable INSTANCE = new CitationTable();
	}
	public static final class Columns extends AbsCitationTable.Columns{	
		public static final String REF_SEQ_NO = "refSeqNo";
		public static final String TIMESTAMP = "timestamp";	
	}
}
