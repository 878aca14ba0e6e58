/*
 * Stores recurring events in "recurring_events" as a singleton, with eventId unique and replaced
 * on conflict. An extra timestamp column is set to the current time whenever getContentValues
 * converts a model. query can narrow the result to one event taken from the URI path. It sorts
 * case-insensitively by acronym after any caller order and caps the rows with the total limit read
 * from the URI.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsRecurringEventTable;
import com.sybera.dl.models.RecurringEvent;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class RecurringEventTable extends AbsRecurringEventTable {

    public static synchronized RecurringEventTable getInstance() {
        return RecurringEventTable.Holder.INSTANCE;
    }

    private RecurringEventTable() {}

    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (eventId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columnMapping = super.getColumnMapping();
        columnMapping.put(RecurringEventTable.Columns.TIMESTAMP, "INTEGER");
        return columnMapping;
    }

    @Override
    public ContentValues getContentValues(RecurringEvent object) {
        ContentValues values = super.getContentValues(object);
        values.put(RecurringEventTable.Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // For a URI such as events/abc, the last segment "abc" becomes the eventId argument,
        // joined to any caller selection with AND; a single-segment URI keeps only the caller's
        // selection.
        if (uri.getPathSegments().size() > 1) {
            selection = StringUtils.append(selection, "eventId" + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{uri.getLastPathSegment()});
        }

        // The value from ParameterUtils.getTotalLimit is turned into the SQL limit string passed
        // to the query below.
        int limit = ParameterUtils.getTotalLimit(uri);

        return database.query("recurring_events", projection, selection, selectionArgs, null, null, StringUtils.append(sortOrder,
                "acronym" +  " COLLATE NOCASE", ","), Integer.toString(limit));
    }

    public static final class Columns extends AbsRecurringEventTable.Columns {
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final RecurringEventTable INSTANCE = new RecurringEventTable();
    }
}
