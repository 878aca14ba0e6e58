/*
 * Defines a view joining profiles, the profile_article link table and the article rows in
 * dl_nodes, and serves provider queries on it. query narrows the rows by profile_id and by
 * publication year taken from the uri. It also caps the row count with a limit from ParameterUtils
 * and reads the view directly. The view is only created in onCreate, so that must have run before
 * query.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ProfileArticleView extends SQLView
{
    public static final String VIEW_NAME = "profile_article_view";

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS " ;
    private static final String AS_SELECT = " AS SELECT ";
    /**
     * The parenthesis opened here is closed by ORDER_BY, so the two constants must be changed
     * together.
     */
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

    private static final String PROFILE_ALIAS = "p";
    private static final String PROFILE_PID = PROFILE_ALIAS + ".profileId";

    private static final String ARTICLE_ALIAS = "a";
    private static final String ARTICLE_AID = ARTICLE_ALIAS + ".objectId";

    private static final String PROFILE_ARTICLE_ALIAS = "pa";
    /**
     * Built from ProfileArticleTable's column names, so renaming a column there carries into this
     * join condition.
     */
    private static final String PROFILE_ARTICLE_PROFILE_ID = PROFILE_ARTICLE_ALIAS +"."+ ProfileArticleTable.Columns.PROFILE_ID;
    private static final String PROFILE_ARTICLE_ARTICLE_ID = PROFILE_ARTICLE_ALIAS +"."+ ProfileArticleTable.Columns.ARTICLE_ID;

    /**
     * PROFILE_ID and ARTICLE_ID reuse the link table's names because pa.* is part of the select.
     */
    public static final class Columns
    {
        public static final String PROFILE_ID = ProfileArticleTable.Columns.PROFILE_ID;
        public static final String ARTICLE_ID = ProfileArticleTable.Columns.ARTICLE_ID;
        public static final String ARTICLE_AUTHORS = "authors_dsp";
        public static final String ARTICLE_SUBTITLE = "subtitle";
        public static final String ARTICLE_PARENT_TITLE= "parentTitle";
        public static final String ARTICLE_TITLE= "title";
    }

    @Override
    public String getName()
    {
        return VIEW_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS leaves an existing view untouched, so changes to the statement need the
        // view dropped first.
        db.execSQL(formCreateQuery());
    }

    private String formCreateQuery()
    {
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY + getOrderByStatement() + END;
    }


    private String getFromStatement()
    {
        // These are inner joins: a link row whose profile_id matches no profile, or whose
        // article_id matches no dl_nodes objectId, yields no row.
        return "profiles AS " + PROFILE_ALIAS +
               " JOIN " + ProfileArticleTable.getInstance().getName() + " AS " + PROFILE_ARTICLE_ALIAS +
               " ON " + PROFILE_PID + " = " + PROFILE_ARTICLE_PROFILE_ID +
               " JOIN dl_nodes AS " + ARTICLE_ALIAS +
               " ON " + ARTICLE_AID + " = " + PROFILE_ARTICLE_ARTICLE_ID;
    }


    private String getOrderByStatement()
    {
        // Links come out in _id order; a link re-inserted through the table's replace-on-conflict
        // gets a new _id and moves after older ones.
        return PROFILE_ARTICLE_ALIAS + "._id ASC";
    }

    @Override
    protected String getSelectStatement()
    {
        return PROFILE_ALIAS + ".*," + ARTICLE_ALIAS + ".*, " +
               PROFILE_ARTICLE_ALIAS + ".*";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Only null is checked here, so a present but empty profile_id still adds the condition,
        // with an empty string as its argument.
        String profileId = uri.getQueryParameter("profile_id");
        if(profileId != null)
        {
            selection = StringUtils.append( selection, ProfileArticleTable.Columns.PROFILE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{profileId});
        }
        String year = uri.getQueryParameter("pubYear");
        if(!TextUtils.isEmpty(year))
        {
            Logger.d("year:" + year);
            // Restrict to articles published from January 1st of the year up to January 1st of the next
            selection = StringUtils.append(selection, "pubDate BETWEEN ? AND ?", " AND ");
            // Example: pubYear=2015 gives the arguments "2015-01-01" and "2016-01-01"; SQL BETWEEN
            // includes both ends, so a pubDate equal to 2016-01-01 also matches. A non-numeric
            // pubYear makes Integer.parseInt throw NumberFormatException.
            int intYear = Integer.parseInt(year);
            String beginningOfYear = year + "-01-01";
            String endOfYear = (intYear+1) + "-01-01";
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{beginningOfYear, endOfYear});
        }

        // The limit is derived from the uri by ParameterUtils.getTotalLimit and passed as SQLite
        // LIMIT text; the caller's sortOrder overrides the view's own ordering.
        String limit = Integer.toString(ParameterUtils.getTotalLimit(uri));
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder, limit);
    }
}
