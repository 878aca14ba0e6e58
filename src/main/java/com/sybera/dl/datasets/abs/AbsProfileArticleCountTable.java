/*
 * Defines the profile_article_counts table and converts ProfileArticleCount objects into
 * ContentValues rows. Each row holds a profileId with a publication year and an article count,
 * both declared INTEGER so they compare and sum numerically. getColumnMapping and the
 * getContentValues overloads share the Columns names, and the list overload calls the single-item
 * one per element.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.ProfileArticleCount;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsProfileArticleCountTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "profile_article_counts";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static class Columns {

        protected Columns() {
        }

        public static final String PROFILE_ID = "profileId";
        public static final String PUB_YEAR = "pubYear";
        public static final String ARTICLE_COUNT = "articleCount";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        // The literals join into "INTEGER PRIMARY KEY AUTOINCREMENT"; no _id is put in the rows,
        // so SQLite assigns it.
        columns.put("_id", "INTEGER PRIMARY KEY " +
                "AUTOINCREMENT");
        columns.put(Columns.PROFILE_ID, "TEXT");
        columns.put(Columns.PUB_YEAR, "INTEGER");
        columns.put(Columns.ARTICLE_COUNT, "INTEGER");

        return columns;
    }

    public ContentValues[] getContentValues(List<ProfileArticleCount> items) {
        ContentValues[] values = new ContentValues[items.size()];
        // Builds one row per element in list order. An empty list gives an empty array, and a null
        // list throws NullPointerException at items.size().
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(items.get(i));
        }

        return values;
    }

    public ContentValues getContentValues(ProfileArticleCount item) {
        ContentValues values = new ContentValues();
        values.put(Columns.PROFILE_ID, item.getProfileId());
        values.put(Columns.PUB_YEAR, item.getPubYear());
        values.put(Columns.ARTICLE_COUNT, item.getArticleCount());

        return values;
    }

}
