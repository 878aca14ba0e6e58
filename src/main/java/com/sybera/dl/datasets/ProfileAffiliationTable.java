/*
 * Singleton table of profile affiliations that keeps one row per profile and institution pair, and
 * lets a path ending in a year narrow reads to affiliations ending in that year.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsProfileAffiliationTable;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ProfileAffiliationTable extends AbsProfileAffiliationTable {

    public static final class Columns extends AbsProfileAffiliationTable.Columns{ }

    /**
     * Holder is only loaded on the first getInstance call, which creates the single instance
     * lazily without explicit locking.
     */
    private static final class Holder {
        public static final ProfileAffiliationTable INSTANCE = new ProfileAffiliationTable();
    }

    public static ProfileAffiliationTable getInstance() {
        return Holder.INSTANCE;
    }

    private ProfileAffiliationTable() {
        super();
    }

    @Override
    protected String getUniqueConstraint() {
        // Inserting a row whose profileId and instId pair already exists deletes the old row and
        // inserts the new one.
        return "UNIQUE (profileId, instId) ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        // Example: a uri whose path has two segments, the last being 2010, adds "endYear=?" with
        // argument "2010"; a one-segment path goes to the base query unchanged.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, ProfileAffiliationInstitutionView.Columns.YEAR_END + "=?" , " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        }

        return cursor;
    }
}
