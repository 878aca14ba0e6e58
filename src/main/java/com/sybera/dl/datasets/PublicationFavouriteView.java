/*
 * Defines a SQLite view listing every publication with its favourite rows, if any. query filters
 * it by type and defunct and can count one user's favourites per publication. It also groups by
 * objectId and applies a default sort and a row limit from the URI.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class PublicationFavouriteView extends SQLView {

    public static final String VIEW_NAME = "publication_favourite_view";

    private static final String PUBLICATION_ALIAS = "p";
    private static final String FAVOURITE_ALIAS = "f";

    private static final String PUBLICATION_PUBID = PUBLICATION_ALIAS + "." + "objectId";
    private static final String FAVOURITE_PUBID = FAVOURITE_ALIAS + "." + "pub_id";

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
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY + getOrderByStatement() + END;
    }

    private String getFromStatement() {
        // The left join keeps publications with no favourite row, leaving the favourite columns
        // NULL. It repeats a publication once per matching favourite row, and query groups by
        // objectId to fold these back into one row.
        return "publications" + " AS " + PUBLICATION_ALIAS +
                " LEFT OUTER JOIN " + "homescreen_favourite_publication" + " AS " + FAVOURITE_ALIAS + " ON " + PUBLICATION_PUBID + " = " + FAVOURITE_PUBID;
    }

    private String getOrderByStatement() {
        return PUBLICATION_PUBID + " ASC";
    }

    @Override
    protected String getSelectStatement() {
        return PUBLICATION_ALIAS + ".*, " + FAVOURITE_ALIAS + ".* ";
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        String type = uri.getQueryParameter("type");
        // The parameter must be a PublicationType constant name, since Enum.valueOf throws
        // IllegalArgumentException otherwise. The type column is compared with whatever getValue
        // returns.
        if(!TextUtils.isEmpty(type)) {
            where = StringUtils.append(where, "type" + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{BrowseFragment.PublicationType.valueOf(type).getValue()});
        }

        String defunct = uri.getQueryParameter("defunct");
        if(!TextUtils.isEmpty(defunct)) {
            where = StringUtils.append(where, "defunct" + " = ?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{defunct});
        }

        final String userKey = "user";
        String user = uri.getQueryParameter(userKey);
        // For user=alice the extra column is sum(CASE WHEN user = 'alice' then 1 else 0 end) AS
        // favourited. Grouped by objectId, this counts that user's favourite rows per publication,
        // so 0 means not favourited. sqlEscapeString quotes the name, so a quote inside it cannot
        // end the literal.
        if(!TextUtils.isEmpty(user)) {

            StringBuilder builder = new StringBuilder(
                    "sum(CASE WHEN " + userKey + " = " + DatabaseUtils.sqlEscapeString(user) + " ");
            //if match then set to 1 else set to 0 and sum the count
            builder.append("then 1 else 0 end)" + " AS " + Columns.FAVOURITED);
            projection = ArrayUtils.append(projection, new String[]{
                                "*",
                                builder.toString()});
        }

        int totalLimit = ParameterUtils.getTotalLimit(uri);

        // sortKey, then case-insensitive title, is added after any caller sort, so it only breaks
        // ties the caller's order leaves.
        final String defSortOrder = "sortKey" + " ASC" + "," + "title" + " COLLATE NOCASE";
        sortOrder = StringUtils.append(sortOrder, defSortOrder, ",");

        String groupBy = "objectId";
        return db.query(PublicationFavouriteView.VIEW_NAME, projection, where, whereArgs, groupBy, null, sortOrder, Integer.toString(totalLimit));
    }

    public static class Columns {
        public static final String FAVOURITED = "favourited";
    }
}
