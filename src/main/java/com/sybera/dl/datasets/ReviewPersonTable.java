/*
 * Link table "review_person" that ties a review id to a person id, holding one row per pair. Its
 * column map is built fresh with only _id and the two ids, with no timestamp. toContentValues
 * builds the insert values for a pair, and ReviewDlNodeView joins this table to reviews and people
 * through these columns.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReviewPersonTable extends AbsAcmBaseTable {
	public static final String TABLE_NAME = "review_person";
	
	public static synchronized ReviewPersonTable getInstance() {
        return ReviewPersonTable.Holder.INSTANCE;
    }

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	protected String getUniqueConstraint() {
		// Re-inserting a pair that is already stored replaces that row instead of adding a
		// duplicate.
		return "UNIQUE (" + Columns.REVIEW_ID+", "
	               + Columns.PERSON_ID + ") ON CONFLICT REPLACE";
	}

	@Override
	protected Map<String, String> getColumnMapping() {
		final Map<String, String> columnMapping = new LinkedHashMap<String,String>();
		columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		columnMapping.put(Columns.REVIEW_ID, "TEXT");
		columnMapping.put(Columns.PERSON_ID, "TEXT");
				
		return columnMapping;
	}
	
    public ContentValues toContentValues(String reviewId, String personId) {
		final ContentValues values = new ContentValues();
		values.put(Columns.REVIEW_ID, reviewId);
		values.put(Columns.PERSON_ID, personId);
		return values;
	}
	 
    public static class Columns {
        public static final String REVIEW_ID = "review_id";
        public static final String PERSON_ID = "person_id";
    }

    public static final class Holder {
        public static final ReviewPersonTable INSTANCE = new ReviewPersonTable();
    }

}
