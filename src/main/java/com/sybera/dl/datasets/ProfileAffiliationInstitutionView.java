/*
 * Defines a SQLite view that joins each profile to its affiliation rows and to the institution
 * each affiliation row points to, and answers provider queries against that view. onCreate runs
 * the statement that formCreateQuery assembles from the select, from and order-by pieces. query
 * then reads the view by name, narrowed to one profile when the uri carries a profileId parameter.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ProfileAffiliationInstitutionView extends SQLView {
    public static final String VIEW_NAME = "profile_affiliation_institution_view";

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    /**
     * The parenthesis opened here is closed by ORDER_BY, so the joins sit inside it; the two
     * constants must be changed together.
     */
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

    private static final String PROFILE_ALIAS = "p";
    private static final String PROFILE_PID = PROFILE_ALIAS + ".profileId";

    private static final String PROFILE_AFFILIATION_INSTITUION_ALIAS = "pai";
    private static final String PROFILE_INSTITUION_PROFILE_ID = PROFILE_AFFILIATION_INSTITUION_ALIAS + ".profileId";
    private static final String PROFILE_INSTITUION_INSTITUTION_ID = PROFILE_AFFILIATION_INSTITUION_ALIAS + ".instId";

    private static final String INSTITUTION_ALIAS = "i";
    private static final String INSTITUTION_IID = INSTITUTION_ALIAS + ".instId";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the statement says IF NOT EXISTS, running this on a database that already has
        // the view keeps the old definition, so a changed select or join only takes effect once
        // the view is dropped.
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
        return PROFILE_AFFILIATION_INSTITUION_ALIAS + "._id ASC";
    }

    private String getFromStatement() {
        // These are inner joins: a profile with no affiliation rows, or an affiliation whose
        // instId matches no institution, produces no row in the view.
        return "profiles AS " + PROFILE_ALIAS + " JOIN " +
                "profile_affiliations AS " + PROFILE_AFFILIATION_INSTITUION_ALIAS + " ON " +
                PROFILE_PID + " = " + PROFILE_INSTITUION_PROFILE_ID + " JOIN " +
                "institutions AS " + INSTITUTION_ALIAS + " ON " + INSTITUTION_IID + " = " + PROFILE_INSTITUION_INSTITUTION_ID;
    }

    @Override
    protected String getSelectStatement() {
        return PROFILE_ALIAS + ".*, " +
                PROFILE_AFFILIATION_INSTITUION_ALIAS + ".*, " +
                INSTITUTION_ALIAS + ".*";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With a non-empty profileId parameter, the condition "profileId = ?" and its argument are
        // appended after any caller-supplied ones, so placeholders and arguments stay in the same
        // order; a missing or empty parameter leaves the selection as given.
        String profileId = uri.getQueryParameter("profileId");
        if (!TextUtils.isEmpty(profileId)) {
            selection = StringUtils.append(selection, Columns.PROFILE_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{profileId});
        }

        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Names as they come out of the unaliased p.*, pai.* and i.* select, so they must match the
     * column names of the joined tables.
     */
    public static class Columns {
        public static final String PROFILE_ID = "profileId";
        public static final String YEAR_START = "startYear";
        public static final String YEAR_END = "endYear";
        public static final String INSTITUTION_NAME = "name";
        public static final String TIMESTAMP = "timestamp";
    }
}
