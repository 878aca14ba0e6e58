/*
 * Singleton SQLite table for events that adds a millisecond timestamp column to the base class's
 * columns and values. Queries on a uri with more than one path segment fetch the event whose
 * eventId is the last segment. Other uris list events under a row cap, sorted by start date, end
 * date and title. A new row with an existing eventId replaces the old one.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsEventTable;
import com.sybera.dl.models.Event;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class EventTable extends AbsEventTable {

    // Public
    public static synchronized EventTable getInstance() {

        // Holder's class initialization creates the single instance lazily, on the first call.
        return Holder.INSTANCE;
    }

    // Protected
    @Override
    protected String getUniqueConstraint() {

        return "UNIQUE (eventId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        Map<String, String> columnMapping = super.getColumnMapping();
        columnMapping.put(Columns.TIMESTAMP, "INTEGER");

        return columnMapping;
    }

    @Override
    public ContentValues getContentValues(Event event) {

        ContentValues contentValues = super.getContentValues(event);
        // Set when the values are built, in milliseconds since the epoch.
        contentValues.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return contentValues;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor cursor;

        // If a specific result is being requested
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "eventId=?", " AND ");
            // Placeholders bind by position, so this argument is appended in step with the clause
            // above.
            selectionArgs = ArrayUtils
                    .append(selectionArgs, new String[] { uri.getLastPathSegment() });
            cursor = super.query(database, uri, projection, selection, selectionArgs, sortOrder);
        } else {
            StringBuilder sortingBuilder = new StringBuilder();
            sortingBuilder.append("startDate ASC,");
            sortingBuilder.append("endDate ASC,");
            sortingBuilder.append("title ASC");

            int limit = ParameterUtils.getTotalLimit(uri);

            // The defaults follow the caller's sortOrder after a comma, so the caller's keys sort
            // first and the defaults break ties; the cap is passed as LIMIT text.
            cursor = database.query("events", projection, selection, selectionArgs,
                    null, null, StringUtils.append(sortOrder, sortingBuilder.toString(), ","),
                    Integer.toString(limit));
        }

        return cursor;
    }

    // Private Constructors

    private EventTable() {

        // Hiding constructor
    }

    // Inner Classes

    // Columns
    public static final class Columns extends AbsEventTable.Columns {

        public static final String TIMESTAMP = "timestamp";
    }

    // Holder
    private static final class Holder {

        public static final EventTable INSTANCE = new EventTable();
    }
}
