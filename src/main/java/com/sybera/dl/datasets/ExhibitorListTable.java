/*
 * Singleton SQLite table for exhibitor lists that adds a millisecond timestamp to the base class's
 * columns and values. A uri with more than one path segment is matched against the eventId column
 * using its last segment, and the base query handles it. Other uris run directly on the
 * exhibitorlist table, sorted by name under a row cap. Rows are unique on _id, and a duplicate _id
 * replaces the earlier row.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsExhibitorListTable;
import com.sybera.dl.models.ExhibitorList;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class ExhibitorListTable extends AbsExhibitorListTable {

    // Public
    public static synchronized ExhibitorListTable getInstance() {

        // The instance is built once, lazily, when Holder is first initialized.
        return Holder.INSTANCE;
    }

    // Protected
    @Override
    protected String getUniqueConstraint() {

        return "UNIQUE (_id) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        Map<String, String> columnMapping = super.getColumnMapping();
        columnMapping.put(Columns.TIMESTAMP, "INTEGER");

        return columnMapping;
    }

    @Override
    public ContentValues getContentValues(ExhibitorList exhibitorList) {

        ContentValues contentValues = super.getContentValues(exhibitorList);
        // Recorded when the values are built, in milliseconds since the epoch.
        contentValues.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return contentValues;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        // If a specific result is being requested
        if (uri.getPathSegments().size() > 1) {
            // The last path segment is bound as an eventId value, so every row whose eventId
            // equals that segment is returned, not a single row.
            selection = StringUtils.append(selection, "eventId=?", " AND ");
            selectionArgs = ArrayUtils
                    .append(selectionArgs, new String[] { uri.getLastPathSegment() });
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            StringBuilder sortingBuilder = new StringBuilder();
            sortingBuilder.append("name ASC");

            int limit = ParameterUtils.getTotalLimit(uri);

            // The caller's sortOrder comes first and name ascending is appended after a comma as a
            // tie-breaker; the cap from ParameterUtils.getTotalLimit becomes the LIMIT text.
            cursor = database.query("exhibitorlist", projection, selection,
                    selectionArgs, null, null,
                    StringUtils.append(sortOrder, sortingBuilder.toString(), ","),
                    Integer.toString(limit));
        }

        return cursor;
    }

    // Private Constructors

    private ExhibitorListTable() {

        // Hiding constructor
    }

    // Inner Classes

    // Columns
    public static final class Columns extends AbsExhibitorListTable.Columns {

        public static final String TIMESTAMP = "timestamp";
    }

    // Holder
    private static final class Holder {

        public static final ExhibitorListTable INSTANCE = new ExhibitorListTable();
    }
}
