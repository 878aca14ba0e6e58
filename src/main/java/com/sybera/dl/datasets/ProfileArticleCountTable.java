/*
 * Singleton table of per-year article counts, holding one row per profile and publication year.
 * toContentValues builds such a row, and query narrows reads by optional profileId and pubYear uri
 * parameters before the base class runs them.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsProfileArticleCountTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ProfileArticleCountTable extends AbsProfileArticleCountTable {
    private static final class Holder {
        public static final ProfileArticleCountTable INSTANCE = new ProfileArticleCountTable();
    }

    public static ProfileArticleCountTable getInstance() {
        return Holder.INSTANCE;
    }

    private ProfileArticleCountTable() {
        super();
    }

    public static final class Columns extends AbsProfileArticleCountTable.Columns{}

    @Override
    protected String getUniqueConstraint() {
        // A second count for the same profile and year replaces the first rather than adding a
        // row.
        return "UNIQUE (profileId, pubYear) ON CONFLICT REPLACE";
    }

    /**
     * The keys are literal strings that must match the base table's column names; unlike the link
     * tables, no timestamp is written.
     */
    public ContentValues toContentValues(String profileId, int pubYear, int articleCount) {
        ContentValues values = new ContentValues();
        values.put("profileId", profileId);
        values.put("pubYear", pubYear);
        values.put("articleCount", articleCount);
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Conditions are appended profileId first, then pubYear, with their arguments in the same
        // order. Example: ?profileId=42&pubYear=2015 adds profileId = ? and pubYear = ? joined by
        // AND, with arguments "42" then "2015" after any caller arguments.
        String profileId = uri.getQueryParameter("profileId");
        if(!TextUtils.isEmpty(profileId))
        {
            selection = StringUtils.append(selection, "profileId = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{profileId});
        }
        String pubYear = uri.getQueryParameter("pubYear");
        if(!TextUtils.isEmpty(pubYear))
        {
            selection = StringUtils.append(selection, "pubYear = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{pubYear});
        }
        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }
}
