/*
 * SQLite table of publications a user has marked for the home screen, one row per publication and
 * user. Rows are built either as a minimal initial entry with a zero timestamp or from a
 * FavoritePublication with issue details and the current time. Because the pair (pub_id, user) is
 * unique with REPLACE, writing either form for an existing pair swaps in a new row. Queries narrow
 * the caller's selection by optional pub_id, publication_type and user uri parameters before the
 * base class runs them.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.models.FavoritePublication;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomescreenFavouritePublicationTable extends AbsAcmBaseTable {

    // Constants

    // Database
    public static final String TABLE_NAME = "homescreen_favourite_publication";

    // Methods

    @Override
    public String getName() {

        return TABLE_NAME;
    }

    // Public
    public static synchronized HomescreenFavouritePublicationTable getInstance() {

        return Holder.INSTANCE;
    }

    // Protected
    @Override
    protected String getUniqueConstraint() {

        // On conflict SQLite deletes the old row and inserts the new one, so columns absent from
        // the new values are not carried over and _id gets a fresh autoincrement value.
        return "UNIQUE (" + Columns.PUB_ID + "," + Columns.USER + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        // Built from scratch rather than from the base class's mapping; LinkedHashMap keeps the
        // columns in the order they are put.
        Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.PUB_ID, "TEXT not null");
        columnMapping.put(Columns.PUBLICATION_TITLE, "TEXT");
        columnMapping.put(Columns.PUBLICATION_TYPE, "TEXT");
        columnMapping.put(Columns.ISSUE_ID, "TEXT");
        columnMapping.put(Columns.ISSUE_TITLE, "TEXT");
        columnMapping.put(Columns.IMAGE_URL, "TEXT");
        columnMapping.put(Columns.TIMESTAMP, "INTEGER");
        columnMapping.put(Columns.USER, "TEXT");

        return columnMapping;
    }

    /**
     * Builds a placeholder row with only publication id, title, type and user. The zero timestamp
     * marks it as older than any row from toContentValues, and publicationType must be non-null
     * since getValue is called on it.
     */
    public ContentValues toIntialContentValues(String pubId, String pubTitle,
            BrowseFragment.PublicationType publicationType, String user) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.PUB_ID, pubId);
        contentValues.put(Columns.PUBLICATION_TITLE, pubTitle);
        contentValues.put(Columns.PUBLICATION_TYPE, publicationType.getValue());
        contentValues.put(Columns.USER, user);
        contentValues.put(Columns.TIMESTAMP, 0);

        return contentValues;
    }

    public ContentValues toContentValues(FavoritePublication favoritePublication, String user) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.PUB_ID, favoritePublication.getPubId());
        contentValues.put(Columns.PUBLICATION_TYPE, favoritePublication.getPubType());
        contentValues.put(Columns.ISSUE_ID, favoritePublication.getIssueId());
        contentValues.put(Columns.ISSUE_TITLE, favoritePublication.getIssueTitle());
        contentValues.put(Columns.IMAGE_URL, favoritePublication.getImageUrl());
        contentValues.put(Columns.USER, user);
        contentValues.put(Columns.TIMESTAMP, System.currentTimeMillis());

        // The title is written only when non-empty, so when these values replace an existing row,
        // an omitted title leaves publication_title null rather than keeping the earlier one.
        String pubTitle = favoritePublication.getPubTitle();
        if (TextUtils.isEmpty(pubTitle) == false) {

            contentValues.put(Columns.PUBLICATION_TITLE, pubTitle);
        }

        return contentValues;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Parameterize sub query
        String pubIdQueryParamter = uri.getQueryParameter(Columns.PUB_ID);
        // Each non-empty parameter adds an equality clause joined with AND and appends its value
        // in the same order, so clause and argument positions stay aligned; an absent or empty
        // parameter adds no filter.
        if (TextUtils.isEmpty(pubIdQueryParamter) == false) {

            selection = StringUtils.append(selection, Columns.PUB_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] { pubIdQueryParamter });
        }

        // Parameterize publication type query
        String publicationTypeQueryParamter = uri.getQueryParameter(Columns.PUBLICATION_TYPE);
        if (TextUtils.isEmpty(publicationTypeQueryParamter) == false) {

            selection =
                    StringUtils.append(selection, Columns.PUBLICATION_TYPE + " = ?", " AND ");
            selectionArgs =
                    ArrayUtils.append(selectionArgs, new String[] { publicationTypeQueryParamter });
        }

        // Parameterize user query
        String userQueryParamter = uri.getQueryParameter(Columns.USER);
        Logger.d("user:" + userQueryParamter);
        if (TextUtils.isEmpty(userQueryParamter) == false) {

            selection = StringUtils.append(selection, Columns.USER + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] { userQueryParamter });
        }

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    // Inner Classes

    // Columns
    public static class Columns {

        public static final String PUB_ID = "pub_id";
        public static final String PUBLICATION_TITLE = "publication_title";
        public static final String PUBLICATION_TYPE = "publication_type";
        public static final String ISSUE_ID = "issue_id";
        public static final String ISSUE_TITLE = "issue_title";
        public static final String IMAGE_URL = "image_url";
        /**
         * Also read as a uri query parameter name in query, as are PUB_ID and PUBLICATION_TYPE.
         */
        public static final String USER = "user";
        public static final String TIMESTAMP = "timestamp";
    }

    // Holder
    private static final class Holder {

        public static final HomescreenFavouritePublicationTable INSTANCE =
                new HomescreenFavouritePublicationTable();
    }
}
