/*
 * Defines a read-only SQLite view combining each dl node that has a matching publisher with its
 * attributes and publication details. formCreateQuery assembles the CREATE VIEW text for onCreate
 * from the join, select and order helpers. query reads the view, optionally narrowed to one
 * objectId from the URI path.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.commons.Logger;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

/**
 * View joining dl nodes with their publisher, attributes and publication details.
 */
public class PublicationDlNodeView extends SQLView {

    public static final String VIEW_NAME = "publication_dlnode_view";

    private static final String DLNODE_ALIAS = "d";
    private static final String ATTRIB_ALIAS = "a";
    private static final String PUBLISHER_ALIAS = "pub";
    private static final String DLNODE_ALL_ALIAS = "da";
    private static final String PUBLICATION_ALIAS = "p";

    /**
     * The two sides of the publisher join use different column names: publisher_id on the node and
     * publisherId on the publisher.
     */
    private static final String DLNODE_PUBLISHERID = DLNODE_ALIAS + "." + "publisher_id";
    private static final String PUBLISHER_PUBLISHERID = PUBLISHER_ALIAS + "." + "publisherId";

    private static final String DLNODE_OBJECTID = DLNODE_ALIAS + "." + Columns.OBJECT_ID;
    private static final String ATTRIB_OBJECTID = ATTRIB_ALIAS + "." + Columns.OBJECT_ID;
    /**
     * Columns of the parenthesised join are reached through the da alias. The select list
     * therefore qualifies node, publisher and attribute columns with da rather than d, pub or a.
     */
    private static final String DLNODE_ALL_OBJECTID = DLNODE_ALL_ALIAS + "." + Columns.OBJECT_ID;
    private static final String PUBLICATION_OBJECTID = PUBLICATION_ALIAS + "." + Columns.OBJECT_ID;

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

    private String getOrderByStatement() {
        // Nodes without a publication have a NULL p._id, and SQLite places NULLs first in
        // ascending order.
        return PUBLICATION_ALIAS + "._id ASC";
    }

    private String getFromStatement() {
        // Builds (dl_nodes AS d JOIN publishers AS pub ... LEFT OUTER JOIN attribs AS a ...) AS da
        // LEFT OUTER JOIN publications AS p ON da.objectId = p.objectId. The inner join drops
        // nodes whose publisher_id matches no publisher. The two left joins turn missing
        // attributes or publication details into NULL columns.
        return "(" +
                "dl_nodes" + " AS " + DLNODE_ALIAS +
                " JOIN " +
                "publishers" + " AS " + PUBLISHER_ALIAS + " ON " + DLNODE_PUBLISHERID + " = " + PUBLISHER_PUBLISHERID +
                " LEFT OUTER JOIN " +
                "attribs" + " AS " + ATTRIB_ALIAS + " ON " + DLNODE_OBJECTID + " = " + ATTRIB_OBJECTID +
                ")" +
                " AS " + DLNODE_ALL_ALIAS +
                " LEFT OUTER JOIN " +
                "publications" +
                " AS " + PUBLICATION_ALIAS +
                " ON " + DLNODE_ALL_OBJECTID + " = " + PUBLICATION_OBJECTID;
    }

    @Override
    protected String getSelectStatement() {
        // description and defunct come from p; everything else, including objectId and timestamp,
        // is read through da.
        return   DLNODE_ALL_OBJECTID + ", " +
                 DLNODE_ALL_ALIAS + "." + Columns.TITLE + ", " +
                 DLNODE_ALL_ALIAS + "." + Columns.PUBLISHER_NAME + ", " +
                 DLNODE_ALL_ALIAS + "." + Columns.PUBLISHER_CITE + ", " +
                 DLNODE_ALL_ALIAS + "." + Columns.ATTRIB_SOURCE + ", " +
                 DLNODE_ALL_ALIAS + "." + Columns.TYPE_DSP + ", " +
                 PUBLICATION_ALIAS + "." + Columns.DESCRIPTION + ", " +
                 PUBLICATION_ALIAS + "." + Columns.DEFUNCT + "," +
                 DLNODE_ALL_ALIAS + "." + Columns.TIMESTAMP;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        // Any non-empty last path segment becomes the objectId filter, added to the caller's where
        // clause and arguments.
        String objectId = uri.getLastPathSegment();
        Logger.d("objectId:" + objectId);
        if(!TextUtils.isEmpty(objectId)) {
            where = StringUtils.append(where, Columns.OBJECT_ID + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{objectId});
        }
        return db.query(VIEW_NAME, projection, where, whereArgs, null, null, sortOrder);
    }

    public static final class Columns {
        public static final String OBJECT_ID = "objectId";
        public static final String TITLE = "title";
        public static final String PUBLISHER_NAME = "name";
        public static final String PUBLISHER_CITE = "cite";
        public static final String ATTRIB_SOURCE = "source";
        public static final String TYPE_DSP = "typeDsp";
        public static final String DESCRIPTION = "description";
        public static final String DEFUNCT = "defunct";
        public static final String TIMESTAMP = "timestamp";
    }
}
