/*
 * Defines a read-only SQLite view that lines up each bibliometrics row with its dl_nodes year
 * range. It also adds the publication_bibliometrics totals for the same objectId, when such a row
 * exists. onCreate runs the CREATE VIEW text that formCreateQuery assembles from the select list,
 * join and ordering helpers. query reads the view, optionally filtered to one objectId taken from
 * the URI.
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
 * View joining bibliometrics with dl nodes and publication bibliometrics.
 */
public class PublicationDlNodeBibliometricView extends SQLView {

    public static final String VIEW_NAME = "publication_dlnode_bibliometric_view";

    /**
     * Short aliases used both in the join and to qualify every selected column, since the joined
     * tables share column names such as objectId.
     */
    private static final String DLNODE_ALIAS = "d";
    private static final String DLNODE_BIBLIOMETRIC_ALIAS = "db";
    private static final String PUBLICATION_BIBLIOMETRIC_ALIAS = "pb";
    private static final String DLNODE_ID = DLNODE_ALIAS + "." + Columns.OBJECT_ID;
    private static final String DLNODE_BIBLIOMETRIC_ID = DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.OBJECT_ID;
    private static final String PUBLICATION_BIBLIOMETRIC_ID = PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.OBJECT_ID;

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String END = ";";

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    private String formCreateQuery() {
        // Produces CREATE VIEW IF NOT EXISTS publication_dlnode_bibliometric_view AS SELECT
        // d.minYear, ... FROM ( bibliometrics AS db JOIN ... ) ORDER BY db._id ASC; because of IF
        // NOT EXISTS, an existing view keeps its old definition.
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY + getOrderByStatement() + END;
    }

    @Override
    protected String getSelectStatement() {
        // objectId comes from the bibliometrics side and the year range from d. The pb totals are
        // NULL when no publication bibliometrics row matches.
        return DLNODE_ALIAS + "." + Columns.MIN_YEAR + "," +
                DLNODE_ALIAS + "." + Columns.MAX_YEAR + "," +
               DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.OBJECT_ID + "," +
               DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.CITED_COUNT + "," +
               DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.DOWNLOAD_12MONTHS + "," +
               DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.DOWNLOAD_6WEEKS + "," +
               DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.DOWNLOAD_ALL + "," +
               DLNODE_BIBLIOMETRIC_ALIAS + "." + Columns.TIMESTAMP + "," +
               PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.PUB_COUNT + "," +
               PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.AVG_CITATION + "," +
               PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.AVG_DOWNLOADS + "," +
               PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.AVAILABLE_FOR_DOWNLOAD + ", " +
               PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.PUB_INDICATOR_YEARSTART + ", " +
               PUBLICATION_BIBLIOMETRIC_ALIAS + "." + Columns.TIMESTAMP;
    }

    private static String getOrderByStatement() {
        return DLNODE_BIBLIOMETRIC_ALIAS + "._id ASC";
    }

    private static String getFromStatement() {
        // The inner JOIN drops bibliometrics rows that have no matching dl_nodes entry, while the
        // LEFT OUTER JOIN keeps nodes that have no publication bibliometrics.
        return "bibliometrics" + " AS " + DLNODE_BIBLIOMETRIC_ALIAS + " JOIN " +
               "dl_nodes" + " AS " + DLNODE_ALIAS + " ON " + DLNODE_BIBLIOMETRIC_ID + " = " + DLNODE_ID + " LEFT OUTER JOIN " +
               "publication_bibliometrics" + " AS " + PUBLICATION_BIBLIOMETRIC_ALIAS + " ON " + PUBLICATION_BIBLIOMETRIC_ID + " = " + DLNODE_ID;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        // The URI's last path segment becomes the objectId filter unless it is null or empty;
        // getLastPathSegment returns null when the path has no segments.
        String objectId = uri.getLastPathSegment();
        Logger.d("objectId:" + objectId);
        if(!TextUtils.isEmpty(objectId)) {
            where = StringUtils.append(where, Columns.OBJECT_ID + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{objectId});
        }
        // The caller's projection and sort order go straight to the view, with no grouping or
        // limit.
        return db.query(VIEW_NAME, projection, where, whereArgs, null, null, sortOrder);
    }

    /**
     * These names must match the underlying table columns, since getSelectStatement qualifies them
     * with each alias.
     */
    public static final class Columns {
        public static final String OBJECT_ID = "objectId";
        public static final String CITED_COUNT = "citedCnt";

        public static final String PUB_COUNT = "totPub";
        public static final String AVG_CITATION = "avgCiting";
        public static final String AVG_DOWNLOADS = "avgDownload";
        public static final String AVAILABLE_FOR_DOWNLOAD = "avail4Downloads";

        public static final String DOWNLOAD_12MONTHS = "download12m";
        public static final String DOWNLOAD_6WEEKS = "download6w";
        public static final String DOWNLOAD_ALL = "downloadAll";

        public static final String MIN_YEAR = "minYear";
        public static final String MAX_YEAR = "maxYear";

        public static final String PUB_INDICATOR_YEARSTART = "pubYearStart";

        public static final String TIMESTAMP = "timestamp";
    }
}
