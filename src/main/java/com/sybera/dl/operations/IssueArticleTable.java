/*
 * Defines the SQLite table that links issues to articles, one row per issue and article pair, with
 * an optional sort key, a page string and the insert time. A single shared instance gives the base
 * table class the table name, column definitions and a uniqueness rule. It also builds
 * ContentValues rows for inserts. Queries are narrowed by issue or article ids taken from the
 * request URI's query parameters before they go to the base query.
 */
package com.sybera.dl.operations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class IssueArticleTable extends AbsAcmBaseTable
{

    public static final String TABLE_NAME = "issue_article";
    /**
     * Column default for rows inserted without a sort key; the validator treats any row holding it
     * as an incomplete child relationship.
     */
    public static final int NO_SORT_KEY   = -1;

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class.
     */
    private static final class Holder
    {
        public static final IssueArticleTable INSTANCE = new IssueArticleTable();
    }

    public static synchronized IssueArticleTable getInstance()
    {
        return Holder.INSTANCE;
    }


    @Override
    public String getName()
    {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint()
    {
        // Inserting the same issue_id and article_id pair again replaces the earlier row instead
        // of failing, so refetched pages do not duplicate links.
        return "UNIQUE (issue_id, article_id) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String,String> getColumnMapping()
    {
        // LinkedHashMap keeps insertion order, so columns are declared in the order listed here.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("_id",               "INTEGER PRIMARY KEY AUTOINCREMENT" );
        map.put(Columns.ISSUE_ID,    "TEXT" );
        map.put(Columns.ARTICLE_ID,  "TEXT" );
        map.put(Columns.SORT_KEY,    "INTEGER DEFAULT '" + NO_SORT_KEY + "'");
        map.put(Columns.PAGES,       "TEXT");
        map.put(Columns.TIMESTAMP,   "INTEGER");
        return map;
    }

    /**
     * Sort key and pages are left out, so the row gets the -1 default sort key and a null pages
     * value.
     */
    public ContentValues toContentValues(final String issueId, final String acmId)
    {
        ContentValues values = new ContentValues();
        values.put(Columns.ISSUE_ID, issueId);
        values.put(IssueArticleTable.Columns.ARTICLE_ID, acmId);
        values.put(IssueArticleTable.Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    /**
     * A null sortkey is stored as an explicit SQL NULL, which skips the -1 column default.
     */
    public ContentValues toContentValues(final String issueId, final String acmId, final Integer sortkey, String pages)
    {
        ContentValues values = new ContentValues();
        values.put(Columns.ISSUE_ID, issueId);
        values.put(Columns.ARTICLE_ID, acmId);
        values.put(Columns.SORT_KEY, sortkey);
        values.put(Columns.PAGES, pages);
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(final SQLiteDatabase database, final Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder)
    {

        String issueId = uri.getQueryParameter(Columns.ISSUE_ID);

        Logger.d("issueId:" + issueId);

        // An absent or empty parameter adds no filter; when both ids are given, each adds an "= ?"
        // condition joined with AND, and its value is added to selectionArgs alongside its
        // placeholder.
        if (!TextUtils.isEmpty(issueId))
        {
            selection = StringUtils.append(selection, Columns.ISSUE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{ issueId });
        }

        String articleId = uri.getQueryParameter(Columns.ARTICLE_ID);

        Logger.d("articleId:" + articleId);

        if (!TextUtils.isEmpty(articleId))
        {
            selection = StringUtils.append(selection, Columns.ARTICLE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{ articleId });
        }

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }



    public static class Columns
    {
        public static final String ISSUE_ID   = "issue_id";
        public static final String ARTICLE_ID = "article_id";
        public static final String SORT_KEY   = "sortKey";
        public static final String PAGES      = "pages";
        public static final String TIMESTAMP  = "timestamp";
    }

}
