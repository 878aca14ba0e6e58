/*
 * Maps Presentation models to rows of the presentations table. It adds event id, meeting id, the
 * dl-node and person counts and a timestamp to the base presentation columns. getContentValues
 * fills those columns from the model. The unique constraint on presentationId makes a re-sent
 * presentation replace its old row. query adds optional meeting_id and presentationId filters from
 * URI parameters and reads "presentations" directly with the caller's sort order. Both
 * presentation views join this same table name.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsPresentationTable;
import com.sybera.dl.models.Presentation;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class PresentationTable extends AbsPresentationTable {

    /**
     * Holder is initialised on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static final class Holder {
        public static final PresentationTable INSTANCE = new PresentationTable();
    }

    public static PresentationTable getInstance() {
        return Holder.INSTANCE;
    }

    private PresentationTable() {
    }

    @Override
    protected String getUniqueConstraint() {
        // Only presentationId is unique, so the same presentation arriving under another meeting
        // replaces its earlier row rather than adding a second one.
        return "UNIQUE (presentationId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> map = super.getColumnMapping();
        map.put(Columns.EVENT_ID, "TEXT");
        map.put(Columns.MEETING_ID, "TEXT");
        map.put(Columns.DLNODE_COUNT, "INTEGER");
        map.put(Columns.PERSON_COUNT, "INTEGER");
        map.put(Columns.TIMESTAMP, "INTEGER");
        return map;
    }

    @Override
    public ContentValues getContentValues(Presentation item) {
        ContentValues values = super.getContentValues(item);
        values.put(Columns.EVENT_ID, item.getEventId());
        values.put(Columns.MEETING_ID, item.getMeetingId());
        // Both counts are stored as the model reports them; nothing here derives them from the
        // link tables.
        values.put(Columns.DLNODE_COUNT, item.getDlNodeCount());
        values.put(Columns.PERSON_COUNT, item.getPersonCount());
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // There is no eventId filter and no path-segment id here. For example,
        // ?meeting_id=3&presentationId=8 appends "meeting_id=? AND presentationId=?" with "3" and
        // "8", and an event_id parameter is ignored.
        String meetingId = uri.getQueryParameter(Columns.MEETING_ID);
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, Columns.MEETING_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                meetingId
            });
        }

        String presentationId = uri.getQueryParameter("presentationId");
        if (!TextUtils.isEmpty(presentationId)) {
            selection = StringUtils.append(selection, "presentationId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                presentationId
            });
        }

        // The caller's sortOrder is passed unchanged; unlike MeetingTable, no fallback order is
        // appended.
        Cursor cursor = db.query("presentations", projection, selection, selectionArgs, null, null,
                sortOrder);
        return cursor;
    }

    public static final class Columns extends AbsPresentationTable.Columns {

        public static final String EVENT_ID = "event_id";

        public static final String MEETING_ID = "meeting_id";

        public static final String DLNODE_COUNT = "dlnode_count";

        public static final String PERSON_COUNT = "person_count";

        public static final String TIMESTAMP = "timestamp";
    }
}
