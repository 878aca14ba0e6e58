/*
 * Stores one row per downloaded file and reads rows back with an optional per-user filter. Callers
 * use the single shared instance from getInstance. getColumnMapping and getUniqueConstraint supply
 * the schema pieces, and toContentValues builds a row for insert. query narrows the caller's
 * selection with a username taken from the URI, then hands it to the base table query.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;
import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadedFilesTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "downloaded_files";

    /**
     * The instance lives in the nested Holder class, which the JVM initializes once on first use,
     * so every call returns the same object.
     */
    public static synchronized DownloadedFilesTable getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        // In SQLite, ON CONFLICT REPLACE makes an insert with an existing filename, article_id and
        // username triple delete the old row and store the new one instead of failing. Rows where
        // any of the three is NULL never collide, since SQLite treats NULLs in a UNIQUE constraint
        // as distinct.
        return "UNIQUE" + " (" + Columns.FILENAME + "," + Columns.OBJECT_ID + "," + Columns.USERNAME + ")" +
                " ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // A LinkedHashMap keeps insertion order, so _id stays first and the other columns follow
        // in the order they are put here wherever the map is iterated.
        Map<String, String> mapping = new LinkedHashMap<String, String>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.FILENAME, "TEXT");
        mapping.put(Columns.FORMAT, "TEXT");
        mapping.put(Columns.TYPE, "TEXT");
        mapping.put(Columns.TITLE, "TEXT");
        mapping.put(Columns.OBJECT_ID, "TEXT");
        mapping.put(Columns.USERNAME, "TEXT");
        mapping.put(Columns.SOURCE, "TEXT");
        return mapping;
    }

    /**
     * The parameter order differs from the column order: title comes second here but after type in
     * the schema. _id is left out so SQLite assigns it.
     */
    public ContentValues toContentValues(String fileName, String title, String format, String type,
                                         String objectId, String username, String source) {
        ContentValues values = new ContentValues();
        values.put(Columns.FILENAME, fileName);
        values.put(Columns.FORMAT, format);
        values.put(Columns.TYPE, type);
        values.put(Columns.TITLE, title);
        values.put(Columns.OBJECT_ID, objectId);
        values.put(Columns.USERNAME, username);
        values.put(Columns.SOURCE, source);
        return values;
    }


    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Logger.d("uri: " + uri);
        // The filter is added only when the URI carries a non-empty username. For ?username=u1,
        // "username=?" is appended to the selection and "u1" to the end of selectionArgs, so the
        // new placeholder and its value sit at matching positions.
        String username = uri.getQueryParameter(Columns.USERNAME);
        if (!TextUtils.isEmpty(username)) {
            selection = StringUtils.append(selection, Columns.USERNAME + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{username});
        }


        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static class Columns {
        public static final String FILENAME = "filename";
        public static final String FORMAT = "format";
        public static final String TYPE = "type";
        /**
         * The stored column names differ from the constant names: TITLE is stored as article_name
         * and OBJECT_ID as article_id.
         */
        public static final String TITLE = "article_name";
        public static final String OBJECT_ID = "article_id";
        public static final String USERNAME = "username";
        public static final String SOURCE = "source";
    }

    private static final class Holder {
        public static final DownloadedFilesTable INSTANCE = new DownloadedFilesTable();
    }
}
