/*
 * Link table "review_dlnode" that ties a review id to a dl node object id, holding one row per
 * pair. Its column map is built from scratch rather than taken from the base class, so it lists
 * only _id, the two ids and a timestamp, in insertion order. toContentValues fills all three data
 * columns for an insert and stamps the current time.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReviewDlNodeTable extends AbsAcmBaseTable {

	public static final String TABLE_NAME = "review_dlnode";
	
	public static synchronized ReviewDlNodeTable getInstance() {
        return ReviewDlNodeTable.Holder.INSTANCE;
    }	

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	protected String getUniqueConstraint() {
		// Inserting a review/object pair that is already stored replaces the old row, so each pair
		// stays single and carries the newest timestamp and a fresh _id.
		return "UNIQUE (" + Columns.REVIEW_ID+", "
	               + Columns.OBJECT_ID + ") ON CONFLICT REPLACE";
	}

	@Override
	protected Map<String, String> getColumnMapping() {
		final Map<String, String> columnMapping = new LinkedHashMap<String,String>();
		columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		columnMapping.put(Columns.REVIEW_ID, "TEXT");
		columnMapping.put(Columns.OBJECT_ID, "TEXT");
		columnMapping.put(Columns.TIMESTAMP, "INTEGER");
		return columnMapping;
	}
	
	public ContentValues toContentValues(String reviewId, String objectId) {
		final ContentValues values = new ContentValues();
		values.put(Columns.REVIEW_ID, reviewId);
		values.put(Columns.OBJECT_ID, objectId);
		values.put(Columns.TIMESTAMP, System.currentTimeMillis());
		return values;
	}
	
    public static class Columns {
        public static final String REVIEW_ID = "review_id";
        public static final String OBJECT_ID = "object_id";
        public static final String TIMESTAMP = "timestamp";
    }
    
    public static final class Holder {
        public static final ReviewDlNodeTable INSTANCE = new ReviewDlNodeTable();
    }
}
