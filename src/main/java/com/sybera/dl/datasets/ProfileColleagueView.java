/*
 * Defines a view that lists each profile's colleagues. It joins profiles to the profile_colleague
 * link table, and then to profiles again for the colleague side. query filters by the owner's
 * profile_id from the uri and applies a total limit from ParameterUtils before reading the view.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ProfileColleagueView extends SQLView {
    public static final String VIEW_NAME = "profile_colleague_view";

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS " ;
    private static final String AS_SELECT = " AS SELECT ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

    private static final String PROFILE_ALIAS = "p";
    /**
     * Alias p is the owning profile and alias c the colleague; both read profileId from the same
     * profiles table.
     */
    private static final String PROFILE_PID = PROFILE_ALIAS + ".profileId";

    private static final String COLLEAGUE_ALIAS = "c";
    private static final String COLLEAGUE_CID = COLLEAGUE_ALIAS + ".profileId";

    private static final String PROFILE_COLLEAGUE_ALLIAS = "pc";
    private static final String PROFILE_COLLEAGUE_PROFILE_ID = PROFILE_COLLEAGUE_ALLIAS +"."+ ProfileColleagueTable.Columns.PROFILE_ID;
    private static final String PROFILE_COLLEAGUE_COLLEAGUE_ID = PROFILE_COLLEAGUE_ALLIAS +"."+ ProfileColleagueTable.Columns.COLLEAGUE_ID;

    public static class Columns {
        public static final String COLLEAGUE_PROFILE_ID = "profileId";
        public static final String COLLEAGUE_DISPLAY_NAME = "displayName";
        public static final String COLLEAGUE_PICTURE_URL = "pictureUrl";
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS keeps an existing view as it is, so changes to the statement need the view
        // dropped first.
        db.execSQL(formCreateQuery());
    }

    @Override
    public String getName()
    {
        return VIEW_NAME;
    }

    private String formCreateQuery()
    {
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY + getOrderByStatement() + END;
    }

    private String getOrderByStatement()
    {
        return PROFILE_COLLEAGUE_ALLIAS + "._id ASC";
    }

    private String getFromStatement()
    {
        // profiles appears twice under different aliases: p matches pc.profile_id and c matches
        // pc.colleague_id. These are inner joins, so a link whose colleague has no profile row is
        // dropped.
        return "profiles AS " + PROFILE_ALIAS +
               " JOIN " + ProfileColleagueTable.getInstance().getName() + " AS " + PROFILE_COLLEAGUE_ALLIAS +
               " ON " + PROFILE_PID + " = " + PROFILE_COLLEAGUE_PROFILE_ID +
               " JOIN profiles AS " + COLLEAGUE_ALIAS +
               " ON " + COLLEAGUE_CID + " = " + PROFILE_COLLEAGUE_COLLEAGUE_ID;
    }


    @Override
    protected String getSelectStatement()
    {
        // No column of p is selected, so the view's profileId is the colleague's, while profile_id
        // from pc.* is the owner's. The sort-name columns are there for callers' sortOrder even
        // though Columns does not list them.
        return PROFILE_COLLEAGUE_ALLIAS + ".*," +
               "c.displayName, c.pictureUrl, c.profileId, c.last_name_sort,c.first_name_sort";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String profileId = uri.getQueryParameter("profile_id");
        if(!TextUtils.isEmpty(profileId))
        {
            // Filters on the owner column profile_id, so the result is that profile's colleagues;
            // a missing or empty parameter leaves every row.
            selection = StringUtils.append(selection, ProfileColleagueTable.Columns.PROFILE_ID + " = ? ", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{profileId});
        }

        String totalLimit = Integer.toString(ParameterUtils.getTotalLimit(uri));
        // The limit is computed from the uri by ParameterUtils.getTotalLimit and passed as SQLite
        // LIMIT text.
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder, totalLimit);
    }


}
