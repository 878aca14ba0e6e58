/*
 * Maps Profile models to rows of a profile table built on AbsProfileTable, adding two accent-free
 * name sort columns and a write timestamp. getContentValues fills these columns on each write, and
 * query narrows reads to one profile when the URI ends in an id.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsProfileTable;
import com.sybera.dl.models.Profile;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.text.Normalizer;
import java.util.Map;

public class ProfileTable extends AbsProfileTable {
    /**
     * Holder's instance is created the first time Holder is touched, which only happens here, so
     * construction waits for the first call.
     */
    public static synchronized ProfileTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> mapping = super.getColumnMapping();
        mapping.put(Columns.LAST_NAME_SORT, "TEXT");
        mapping.put(Columns.FIRST_NAME_SORT, "TEXT");
        mapping.put(Columns.TIMESTAMP, "INTEGER");
        return mapping;
    }

    @Override
    public ContentValues getContentValues(Profile item) {
        ContentValues values = super.getContentValues(item);
        // Sort keys are the names without HTML and with accents removed
        values.put(ProfileTable.Columns.FIRST_NAME_SORT,
                Normalizer
                        .normalize(HtmlTextUtils.stripOutHtml(item.getFirstName()), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "")
        );
        // Same treatment as the first name: "Müller" decomposes under NFD into "Mu", a combining
        // diaeresis and "ller", and dropping the non-ASCII mark gives "Muller".
        values.put(ProfileTable.Columns.LAST_NAME_SORT,
                Normalizer
                        .normalize(HtmlTextUtils.stripOutHtml(item.getLastName()), Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "")
        );
        // Set on every conversion, so it marks the last write rather than the first.
        values.put(ProfileTable.Columns.TIMESTAMP, System.currentTimeMillis());

        return values;
    }

    @Override
    protected String getUniqueConstraint() {
        // ON CONFLICT REPLACE deletes the stored row with the same profileId before inserting, so
        // saving a profile again overwrites it.
        return "UNIQUE (profileId) ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        final Cursor cursor;
        // A path such as profiles/42 has two segments, so its last segment becomes a profileId
        // filter added to the caller's where clause and arguments.
        if(uri.getPathSegments().size() > 1) {
            where = StringUtils.append(where, "profileId=?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{uri.getLastPathSegment()});
            cursor = super.query(db, uri, projection, where, whereArgs, sortOrder);
        } else {
            cursor = super.query(db, uri, projection, where, whereArgs, sortOrder);
        }

        return cursor;
    }

    public static final class Columns extends AbsProfileTable.Columns {
        public static final String LAST_NAME_SORT = "last_name_sort";
        public static final String FIRST_NAME_SORT = "first_name_sort";
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final ProfileTable INSTANCE = new ProfileTable();
    }

    private ProfileTable() {
        super();
    }
}
