/*
 * Declares the eventtag table, which holds meeting and timeslot ids, a tags value and an eventId,
 * and narrows its queries to one event. The query override reads an eventId parameter from the
 * request uri and adds a matching condition and argument to the caller's selection. It then hands
 * everything to the superclass query.
 */
package com.sybera.dl.datasets.abs;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.commons.Logger;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AbsEventTagTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "eventtag";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    /**
     * Unlike the sibling Columns classes, this one declares no protected constructor, so its
     * implicit public constructor lets any code instantiate it.
     */
    public static class Columns {
        public static final String MEETING_ID = "meetingId";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String TAGS = "tags";
        public static final String EVENT_ID = "eventId";

    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("_id", "INTEGER PRIMARY KEY " +
                "AUTOINCREMENT");
        columns.put(Columns.MEETING_ID, "TEXT");
        columns.put(Columns.TIMESLOT_ID, "TEXT");
        columns.put(Columns.TAGS, "TEXT");
        columns.put(Columns.EVENT_ID, "TEXT");

        return columns;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {

        // Restrict the results to the event given in the uri, if any
        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        Logger.d("eventId: " + eventId);
        // TextUtils.isEmpty is true both for a missing parameter (null) and for an empty one, so
        // either case leaves the selection untouched. For a uri carrying eventId=42, the clause
        // eventId=? is joined to selection with " AND " and "42" is added to selectionArgs. This
        // keeps the id out of the SQL text, and the ? takes its value from selectionArgs by
        // position.
        if (!TextUtils.isEmpty(eventId)) {
            selection = StringUtils.append(selection, Columns.EVENT_ID
                    + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{eventId});
        }
        return super.query(db, uri, projection, selection, selectionArgs,
                sortOrder);

    }

}
