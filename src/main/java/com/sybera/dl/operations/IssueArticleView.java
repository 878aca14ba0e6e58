/*
 * Builds a SQLite view that joins each issue and article link row with the article node, the issue
 * node and, when one exists, the issue's publisher. The create statement is put together from a
 * select list, a join clause and a fixed ordering. Queries filter the view by the issue_id and
 * article_id URI parameters and cap the rows at a limit taken from the URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class IssueArticleView extends SQLView
{
    public static final String VIEW_NAME = "issue_article_view";

    private static final String CREATE      = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT   = " AS SELECT ";

    private static final String FROM        = " FROM ( ";
    private static final String ORDER_BY    = " ) ORDER BY ";
    private static final String END         = ";";

    /**
     * The part before the dot also serves as the alias for the article nodes in the join clause.
     */
    private static final String ARTICLE_AID  = "a.objectId";

    private static final String ISSUE_IID      = "i.objectId";
    private static final String ISSUE_PUBLISHER_PID  = "i.publisher_id";
    private static final String PUBLISHER_PID  = "p.publisherId";

    private static final String ISSUE_ARTICLE_AID  = "ia.article_id";
    private static final String ISSUE_ARTICLE_IID  = "ia.issue_id";

    private static final String ISSUE_ARTICLE_ALIAS = "ia";
    private static final String ISSUE_ALIAS = "i";
    private static final String PUBLISHER_ALIAS = "p";


    /**
     * Names used in projections and filters; the ISSN and publisher entries are SQL expressions
     * rather than column names.
     */
    public class Columns
    {
        public static final String ISSUE_ID = IssueArticleTable.Columns.ISSUE_ID;

        public static final String ISSUE_TITLE = "issue_title";
        /**
         * With issn 1234 and eissn 5678 this yields "ISSN: 1234 EISSN: 5678"; in SQLite, a NULL in
         * either column makes the whole result NULL.
         */
        public static final String ISSUE_ISSN_EISSN  = "'ISSN: ' || issn || ' EISSN: ' ||eissn";

        public static final String ARTICLE_ID =  IssueArticleTable.Columns.ARTICLE_ID;
        public static final String ARTICLE_SUBTITLE = "article_subtitle";
        public static final String ARTICLE_TYPE     = "article_type";
        public static final String ARTICLE_TITLE    = "article_title";

        public static final String PUBLICATION_TYPE        = "issue_pub_type";
        public static final String PUBLISHER_CITE_COUNTRY  = "cite || ', ' || country";
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS makes this a no-op when the view already exists, so a changed definition
        // does not replace an existing view.
        db.execSQL(formCreateQuery());
    }

    @Override
    public String getName()
    {
        return VIEW_NAME;
    }

    private String formCreateQuery()
    {
        StringBuilder builder = new StringBuilder();
        // Produces "CREATE VIEW IF NOT EXISTS issue_article_view AS SELECT ... FROM ( joins )
        // ORDER BY ...;", with the join clause in parentheses.
        builder.append(CREATE).append(VIEW_NAME).append(AS_SELECT).append(getSelectStatement());
        builder.append(FROM).append(getFromStatement());
        builder.append(ORDER_BY).append(getOrderByStatement()).append(END);

        return builder.toString();
    }

    @Override
    protected String getSelectStatement()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ISSUE_ARTICLE_ALIAS).append(".*, ");
        // Article fields get aliased names so they do not clash with the issue columns that i.*
        // brings in.
        sb.append("a.title AS ").append(Columns.ARTICLE_TITLE).append(", ");
        sb.append("a.subtitle AS ").append(Columns.ARTICLE_SUBTITLE).append(", ");
        sb.append("a.type AS ").append(Columns.ARTICLE_TYPE).append(", ");
        sb.append(ISSUE_ALIAS).append(".typeDsp AS ").append(Columns.PUBLICATION_TYPE).append(", ");
        // Issue title is the issue's title, " - ", then its issueDsp value, e.g. "Vol A - Issue
        // 3".
        sb.append(ISSUE_ALIAS).append(".title || ' - ' || ").append(ISSUE_ALIAS).append(".issueDsp AS ").append(Columns.ISSUE_TITLE).append(", ");
        sb.append(ISSUE_ALIAS).append(".*, ");
        sb.append(PUBLISHER_ALIAS).append(".*");
        return sb.toString();
    }

    private static String getFromStatement()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("dl_nodes");
        // Splitting "a.objectId" at the dot gives the alias "a".
        sb.append(" AS ").append(ARTICLE_AID.split("\\.")[0]) ;
        // The inner joins drop link rows whose article or issue node is missing. The left outer
        // join keeps issues without a publisher, with the p columns set to NULL.
        sb.append(" JOIN ").append(IssueArticleTable.TABLE_NAME).append(" AS ").append(ISSUE_ARTICLE_ALIAS);
        sb.append(" ON ").append(ARTICLE_AID).append(" = ").append(ISSUE_ARTICLE_AID);
        sb.append(" JOIN ").append("dl_nodes").append(" AS ").append(ISSUE_ALIAS);
        sb.append(" ON ").append(ISSUE_IID).append(" = ").append(ISSUE_ARTICLE_IID);
        sb.append(" LEFT OUTER JOIN ").append("publishers").append(" AS ").append(PUBLISHER_ALIAS);
        sb.append(" ON ").append(ISSUE_PUBLISHER_PID).append(" = ").append(PUBLISHER_PID);
        return sb.toString();
    }

    private static String getOrderByStatement()
    {
        StringBuilder sb = new StringBuilder();
        // Ordered by issue title ignoring case, then sort key, then the link row's _id, so rows
        // with equal sort keys, such as -1, keep their insert order.
        sb.append(ISSUE_ALIAS).append(".").append("title").append(" COLLATE NOCASE,");
        sb.append(ISSUE_ARTICLE_ALIAS).append(".").append(IssueArticleTable.Columns.SORT_KEY).append(" ASC,");
        sb.append(ISSUE_ARTICLE_ALIAS).append(".").append("_id").append(" ASC");
        return sb.toString();
    }

    @Override
    public Cursor query(final SQLiteDatabase database, final Uri uri,
                        final String[] projection, String selection, String[] selectionArgs,
                        final String sortOrder)
    {

        Logger.d("uri:" + uri);
        String issueId = uri.getQueryParameter(IssueArticleView.Columns.ISSUE_ID);
        String articleId = uri.getQueryParameter(IssueArticleView.Columns.ARTICLE_ID);

        Logger.d("issueId:" + issueId);
        Logger.d("articleId:" + articleId);

        if (!TextUtils.isEmpty(issueId))
        {
            selection = StringUtils.append(selection, Columns.ISSUE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{ issueId });
        }

        if (!TextUtils.isEmpty(articleId))
        {
            selection = StringUtils.append(selection, Columns.ARTICLE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{ articleId });
        }

        // Converted to a string because SQLiteDatabase.query takes its LIMIT clause as text.
        final String limit = Integer.toString( ParameterUtils.getTotalLimit( uri ));

        // Queries the view directly rather than passing through the base query; a caller's
        // sortOrder adds its own ORDER BY.
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

}
