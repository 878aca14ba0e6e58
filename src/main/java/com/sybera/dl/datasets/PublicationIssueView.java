/*
 * Defines a SQLite view that expands each publication_issue link into its issue and publication
 * details, newest issues first. query filters it by publication, issue and publication year and
 * applies a row limit from the URI. formCreateQuery assembles the CREATE VIEW text for onCreate
 * from the select, join and order helpers.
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

/**
 *
 * Query for publication and issue information.
 */
public class PublicationIssueView extends SQLView {

    public static final String VIEW_NAME = "publication_issue_view";

    private static final String PUBLICATION_ALIAS = "p";
    private static final String ISSUE_ALIAS = "i";
    private static final String PUBLICATION_ISSUE_ALIAS = "pi";

    /**
     * Join keys are the link table's two id columns and the objectId of the same dl_nodes table
     * under two aliases: i for the issue and p for the publication.
     */
    private static final String PUBLICATION_ISSUE_PID = PUBLICATION_ISSUE_ALIAS + "." + PublicationIssueTable.Columns.PUBLICATION_ID;
    private static final String PUBLICATION_ISSUE_IID = PUBLICATION_ISSUE_ALIAS + "." + PublicationIssueTable.Columns.ISSUE_ID;
    private static final String PUBLICATION_PID = PUBLICATION_ALIAS + "." + "objectId";
    private static final String ISSUE_IID = ISSUE_ALIAS + "." + "objectId";

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String END = ";";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    private String formCreateQuery() {
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY + getOrderByStatement() + END;
    }

    @Override
    protected String getSelectStatement() {
        // pi.* brings _id, publication_id, issue_id and timestamp from the link table. title and
        // allYears come from the publication node; image, issueDsp and pubDate come from the issue
        // node.
        return PUBLICATION_ISSUE_ALIAS + ".*, " +
                PUBLICATION_ALIAS + "." + Columns.PUBLICATION_YEARS + "," +
                PUBLICATION_ALIAS + "." + Columns.PUBLICATION_TITLE + "," +
                ISSUE_ALIAS + "." + Columns.ISSUE_IMAGE + "," +
                ISSUE_ALIAS + "." + Columns.ISSUE_DSP + "," +
                ISSUE_ALIAS + "." + Columns.ISSUE_PUBDATE;
    }

    private static String getFromStatement() {
        // Both joins are inner, so a link appears only when both its issue and its publication
        // exist in dl_nodes.
        return "dl_nodes" + " AS " + ISSUE_ALIAS +
                " JOIN " + PublicationIssueTable.TABLE_NAME + " AS " + PUBLICATION_ISSUE_ALIAS + " ON " + ISSUE_IID + " = " + PUBLICATION_ISSUE_IID +
                " JOIN " + "dl_nodes" + " AS " + PUBLICATION_ALIAS + " ON " + PUBLICATION_PID + " = " + PUBLICATION_ISSUE_PID;
    }

    private static String getOrderByStatement() {
        // Issues with the same pubDate are ordered by volume, then by issue number, both
        // descending.
        return ISSUE_ALIAS + "." + Columns.ISSUE_PUBDATE + " DESC" + "," +
                ISSUE_ALIAS + "." + "volume" + " DESC" + "," +
                ISSUE_ALIAS + "." + "issue" + " DESC";
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        String publicationId = uri.getQueryParameter(PublicationIssueTable.Columns.PUBLICATION_ID);
        Logger.d("publicationId:" + publicationId);
        // Only an absent parameter skips the filter; publication_id= with no value still filters
        // on an empty id.
        if(publicationId != null) {
            where = StringUtils.append(where, PublicationIssueTable.Columns.PUBLICATION_ID + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{publicationId});
        }
        String year = uri.getQueryParameter("pubYear");
        if(!TextUtils.isEmpty(year)) {
            Logger.d("year:" + year);
            // Issues published within the given year
            where = StringUtils.append(where, Columns.ISSUE_PUBDATE + " BETWEEN ? AND ?", " AND ");
            // The year is parsed before the suffix is added, so pubYear=2015 gives the bounds
            // 2015-01-01 and 2016-01-01, and BETWEEN includes both ends. A non-numeric year makes
            // parseInt throw NumberFormatException.
            int intYear = Integer.parseInt(year);
            year += "-01-01";
            String yearPlus1 = (intYear + 1) + "-01-01";
            whereArgs = ArrayUtils.append(whereArgs, new String[] {year, yearPlus1});
        }
        String issueId = uri.getQueryParameter(Columns.ISSUE_ID);
        if (!TextUtils.isEmpty(issueId)) {
            where = StringUtils.append(where, Columns.ISSUE_ID + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{issueId});
        }
        // ParameterUtils derives the row limit from the URI, and the caller's sortOrder is passed
        // as given.
        String limit = Integer.toString(ParameterUtils.getTotalLimit(uri));
        return db.query(VIEW_NAME, projection, where, whereArgs, null, null, sortOrder, limit);
    }

    public static final class Columns {
        public static final String PUBLICATION_ID = "publication_id";
        public static final String ISSUE_ID = "issue_id";
        public static final String PUBLICATION_TITLE = "title";
        public static final String PUBLICATION_YEARS = "allYears";
        public static final String ISSUE_IMAGE = "image";
        public static final String ISSUE_DSP = "issueDsp";
        public static final String ISSUE_PUBDATE = "pubDate";
    }
}
