/*
 * Builds and queries an SQLite view listing the people attached to each event meeting.
 * formCreateQuery joins event_meetings to the event_meeting_person link table on eventId and
 * meetingId, then joins people on personId. onCreate executes that statement. query narrows rows
 * by optional eventId and meetingId URI parameters before handing the selection to the SQLView
 * base query.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class EventMeetingPersonView extends SQLView {


    public static final String VIEW_NAME = "event_meeting_person_view";

    //SQL Constants
    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String END = ";";
    /**
     * ORDER_BY begins with the closing parenthesis that matches the one FROM opens, so the two
     * must be appended as a pair around the join text.
     */
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String FROM = " FROM ( ";

    //Tables aliases
    private static final String EVENT_MEETING_ALIAS = "m";
    private static final String PERSON_ALIAS = "p";
    /**
     * The aliases m, p and mp appear both in the join conditions and in the qualified column names
     * built below, so changing one here changes every column built from it.
     */
    private static final String EVENT_MEETING_PERSON_ALIAS = "mp";

    //EventMeeting
    private static final String EVENT_MEETING_EVENT_ID = EVENT_MEETING_ALIAS + "." + Columns.EVENT_ID;
    private static final String EVENT_MEETING_MEETING_ID = EVENT_MEETING_ALIAS + "." + Columns.MEETING_ID;

    //EventMeetingPerson
    private static final String EVENT_MEETING_PERSON_EVENT_ID = EVENT_MEETING_PERSON_ALIAS + "." + Columns.EVENT_ID;
    private static final String EVENT_MEETING_PERSON_MEETING_ID = EVENT_MEETING_PERSON_ALIAS + "." + Columns.MEETING_ID;
    private static final String EVENT_MEETING_PERSON_PERSON_ID = EVENT_MEETING_PERSON_ALIAS + "." + Columns.PERSON_ID;

    //Person
    private static final String PERSON_PERSON_ID = PERSON_ALIAS + "." + Columns.PERSON_ID;

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    /**
     * Assembles, in this order: CREATE VIEW IF NOT EXISTS event_meeting_person_view AS SELECT
     * <columns> FROM ( <joins> ) ORDER BY p.sortKey ASC; and IF NOT EXISTS lets onCreate run again
     * on a database that already has the view without raising an error.
     */
    private String formCreateQuery() {
        StringBuilder builder = new StringBuilder("");
        builder.append(CREATE)
                .append(VIEW_NAME)
                .append(AS_SELECT)
                .append(getSelectStatement())
                .append(FROM)
                .append(getFromStatement())
                .append(ORDER_BY)
                .append(getOrderByStatement())
                .append(END);
        return builder.toString();
    }

    @Override
    protected String getSelectStatement() {
        // The view's _id comes from the people row, while eventId and meetingId come from
        // event_meetings. A person linked to two meetings therefore appears in two rows with the
        // same _id.
        StringBuilder builder = new StringBuilder("");

        builder.append(
                //Person Table
                PERSON_ALIAS + "._id, " +

                //EventMeeting Table
                EVENT_MEETING_EVENT_ID + ", " +
                EVENT_MEETING_MEETING_ID + ", " +

                //Person Table
                PERSON_PERSON_ID + ", " +
                PERSON_ALIAS + "." + Columns.PROFILE_ID + ", " +
                PERSON_ALIAS + "." + Columns.NAME + ", " +
                PERSON_ALIAS + "." + Columns.AFFILIATION + ", " +
                PERSON_ALIAS + "." + Columns.PICTURE_URL + ", " +
                PERSON_ALIAS + "." + Columns.PROFILE_PICTURE_SEGMENT + ", " +
                PERSON_ALIAS + "." + Columns.ROLE + "," +
                PERSON_ALIAS + "." + Columns.LAST_NAME_SORT + ", " +
                PERSON_ALIAS + "." + Columns.FIRST_NAME_SORT + ", " +
                PERSON_ALIAS + ".sortKey");

        return builder.toString();
    }

    private String getFromStatement() {
        StringBuilder builder = new StringBuilder("");

        // Inner joins mean that a meeting with no linked people, or a link row whose personId has
        // no match in people, produces no row. The link row must match the meeting on both eventId
        // and meetingId, so equal meetingIds under different events are kept apart.
        builder.append(
                "event_meetings AS " + EVENT_MEETING_ALIAS + " " +

                        "JOIN " + EventMeetingPersonTable.TABLE_NAME + " AS " + EVENT_MEETING_PERSON_ALIAS + " ON " +

                        EVENT_MEETING_EVENT_ID + " = " + EVENT_MEETING_PERSON_EVENT_ID + " AND " +
                        EVENT_MEETING_MEETING_ID + " = " + EVENT_MEETING_PERSON_MEETING_ID + " " +

                        "JOIN people AS " + PERSON_ALIAS + " ON " +

                        EVENT_MEETING_PERSON_PERSON_ID + " = " + PERSON_PERSON_ID);


        return builder.toString();
    }

    private String getOrderByStatement() {
        StringBuilder builder = new StringBuilder("");

        builder.append(PERSON_ALIAS + ".sortKey ASC");


        return builder.toString();
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // Each filter is added only for a non-empty parameter. When both are present, the eventId
        // clause and then the meetingId clause are appended, and their values are appended to
        // selectionArgs in the same order, so each placeholder lines up with its value.
        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        if (!TextUtils.isEmpty(eventId)) {
            selection = StringUtils.append(selection, Columns.EVENT_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{eventId});
        }

        String meetingId = uri.getQueryParameter(Columns.MEETING_ID);
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, Columns.MEETING_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{meetingId});
        }

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static final class Columns {
        public static final String PRESENTATION_ID = "presentationId";
        public static final String MEETING_ID = "meetingId";
        public static final String EVENT_ID = "eventId";
        public static final String NAME = "name";
        public static final String AFFILIATION = "affiliation";
        public static final String PROFILE_ID = "profile_id";
        public static final String PICTURE_URL = "pictureUrl";
        public static final String PERSON_ID = "personId";
        public static final String ROLE = "role";
        public static final String LAST_NAME_SORT = "last_name_sort";
        public static final String FIRST_NAME_SORT = "first_name_sort";
        public static final String PROFILE_PICTURE_SEGMENT = "profile_picture_segment";

    }
}
