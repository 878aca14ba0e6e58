/*
 * Defines the article_person link table, which pairs person ids with article ids and is served as
 * one shared instance through the Holder idiom. Each person and article pair appears at most once,
 * because a repeated insert replaces the older row.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArticlePersonTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "article_person";

    private static final class Holder {

        public static final ArticlePersonTable INSTANCE = new ArticlePersonTable();

    }

    public static synchronized ArticlePersonTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (person_id, article_id) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap keeps the columns in the order they are put.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        map.put(Columns.PERSON_ID, "TEXT");
        map.put(Columns.ARTICLE_ID, "TEXT");

        return map;
    }

    /**
     * parent_id is stored as article_id and id is stored as person_id, so the first argument is
     * always the article.
     */
    public ContentValues toContentValues(String parent_id, String id) {
        ContentValues value = new ContentValues();
        value.put(Columns.ARTICLE_ID, parent_id);
        value.put(Columns.PERSON_ID, id);
        return value;
    }

    public static class Columns {

        public static final String PERSON_ID = "person_id";
        public static final String ARTICLE_ID = "article_id";

    }

}
