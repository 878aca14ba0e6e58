/*
 * Singleton link table joining profiles to article ids, with one row per pair, each stamped with
 * the time its values were built.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileArticleTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "profile_article";

    private static final class Holder {
        public static final ProfileArticleTable INSTANCE = new ProfileArticleTable();
    }

    public static synchronized ProfileArticleTable getInstance() {
        return Holder.INSTANCE;
    }

    public static class Columns {
        public static final String PROFILE_ID = "profile_id";
        public static final String ARTICLE_ID = "article_id";
        public static final String TIMESTAMP = "timestamp";
    }


    @Override
    public String getName() {
        return TABLE_NAME;
    }


    @Override
    protected String getUniqueConstraint() {
        // A repeated profile and article pair replaces the earlier row; since toContentValues sets
        // no _id, the replacement gets a fresh AUTOINCREMENT _id and so sorts after older links in
        // ProfileArticleView.
        return "UNIQUE (" + Columns.PROFILE_ID + ", " + Columns.ARTICLE_ID + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap keeps insertion order, so anyone iterating the map sees _id, profile_id,
        // article_id and timestamp in that order.
        Map<String, String> cols = new LinkedHashMap<String, String>();
        cols.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        cols.put(Columns.PROFILE_ID, "TEXT");
        cols.put(Columns.ARTICLE_ID, "TEXT");
        cols.put(Columns.TIMESTAMP, "INTEGER");

        return cols;
    }

    public ContentValues toContentValues(String profile_id, String article_id) {
        ContentValues values = new ContentValues();
        values.put(Columns.PROFILE_ID, profile_id);
        values.put(Columns.ARTICLE_ID, article_id);
        // Wall-clock milliseconds at the moment the values are built, not when they are inserted.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

}
