/*
 * Defines the SQLite view "publisher_view", which pairs each dl_nodes row with its matching
 * publishers row, and answers queries on it. onCreate runs the statement that formCreateQuery
 * assembles from the select, from and order-by pieces. Because the statement uses CREATE VIEW IF
 * NOT EXISTS, running it a second time leaves the existing view unchanged. query adds an optional
 * objectId filter from the URI and reads straight from the view.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class PublisherView extends SQLView {

    public static final String VIEW_NAME = "publisher_view";

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

    private static final String PUBLISHER_TABLE_ALIAS = "pub";
    private static final String DLNODE_TABLE_ALIAS = "dlnode";
    private static final String PUBLISHER_PUBID = PUBLISHER_TABLE_ALIAS + "." + "publisherId";
    private static final String DLNODE_PUBID = DLNODE_TABLE_ALIAS + "." + "publisher_id";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    /**
     * The assembled statement reads CREATE VIEW IF NOT EXISTS publisher_view AS SELECT pub.*,
     * dlnode.* FROM ( dl_nodes AS dlnode LEFT OUTER JOIN publishers AS pub ON dlnode.publisher_id
     * = pub.publisherId ) ORDER BY pub._id ASC;
     */
    private String formCreateQuery() {
        StringBuilder query = new StringBuilder();
        query.append(CREATE);
        query.append(VIEW_NAME);
        query.append(AS_SELECT);
        query.append(getSelectStatement());
        query.append(FROM);
        query.append(getFromStatement());
        query.append(ORDER_BY);
        query.append(getOrderByStatement());
        query.append(END);

        return query.toString();
    }




    @Override
    protected String getSelectStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append(PUBLISHER_TABLE_ALIAS + ".");
        sb.append("*, ");
        sb.append(DLNODE_TABLE_ALIAS + ".");
        sb.append("*");
        return sb.toString();
    }

    private static String getFromStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("dl_nodes");
        sb.append(" AS ");
        sb.append(DLNODE_TABLE_ALIAS);
        // The left outer join keeps dl_nodes rows that have no matching publisher, and their pub
        // columns come back null.
        sb.append(" LEFT OUTER JOIN ");
        sb.append("publishers");
        sb.append(" AS ");
        sb.append(PUBLISHER_TABLE_ALIAS);
        sb.append(" ON ");
        sb.append(DLNODE_PUBID);
        sb.append(" = ");
        sb.append(PUBLISHER_PUBID);
        return sb.toString();
    }

    private static String getOrderByStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append(PUBLISHER_TABLE_ALIAS + ".");
        sb.append("_id" + " ASC");
        return sb.toString();
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String objectId = uri.getQueryParameter("objectId");
        // Only a missing parameter skips the filter; an empty value still adds "objectId = ?" with
        // an empty argument.
        if(objectId != null) {
            selection = StringUtils.append(selection, "objectId" + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{objectId});
        }
        // The caller's sortOrder is not passed on, and no row limit is applied.
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, null);
    }
}
