/*
 * Maps Review models onto a "reviews" table that holds a reviewId and the review text beside the
 * auto-increment _id. It converts one review, or a list of them, into ContentValues keyed by the
 * Columns names.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Review;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsReviewTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "reviews";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap keeps _id, reviewId and review in that order.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.REVIEW_ID, "TEXT");
        columnMapping.put(Columns.REVIEW, "TEXT");
        return columnMapping;
    }

    /**
     * The protected constructor prevents instances from outside the package, while subclasses may
     * still extend it.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String REVIEW_ID = "reviewId";
        public static final String REVIEW = "review";
    }

    /**
     * Produces one ContentValues per review in the same order, and a zero-length array for an
     * empty list.
     */
    public ContentValues[] getContentValues(List<Review> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * Only the two data fields are put; _id is left to the database.
     */
    public ContentValues getContentValues(Review model) {
        ContentValues values = new ContentValues();
        values.put(Columns.REVIEW_ID, model.getReviewId());
        values.put(Columns.REVIEW, model.getReview());
        return values;
    }
}
