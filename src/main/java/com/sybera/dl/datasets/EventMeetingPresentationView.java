/*
 * Builds and queries an SQLite view of the presentations held in each event meeting.
 * formCreateQuery joins event_meetings to presentations on both the event id and the meeting id,
 * and orders rows by presentation start date. onCreate executes that statement. query adds
 * optional event, meeting and presentation filters taken from URI parameters, then delegates to
 * the SQLView base query.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class EventMeetingPresentationView extends SQLView {


    public static final String VIEW_NAME = "event_meeting_presentations_view";

    //SQL Constants
    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String END = ";";
    /**
     * This closes the parenthesis that FROM opens around the join, so FROM and ORDER_BY must be
     * appended together.
     */
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String FROM = " FROM ( ";

    //Tables aliases
    private static final String EVENT_MEETING_ALIAS = "m";
    private static final String PRESENTATION_ALIAS = "p";

    //EventMeeting
    private static final String EVENT_MEETING_EVENT_ID = EVENT_MEETING_ALIAS + ".eventId";
    private static final String EVENT_MEETING_MEETING_ID = EVENT_MEETING_ALIAS + ".meetingId";


    //Presentation
    private static final String PRESENTATION_EVENT_ID = PRESENTATION_ALIAS + "." + Columns.EVENT_ID;
    private static final String PRESENTATION_MEETING_ID = PRESENTATION_ALIAS + "." + Columns.MEETING_ID;
    private static final String PRESENTATION_START_DATE = PRESENTATION_ALIAS + "." + Columns.START_DATE;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    /**
     * Produces CREATE VIEW IF NOT EXISTS event_meeting_presentations_view AS SELECT <presentation
     * columns> FROM ( <join> ) ORDER BY p.startDate ASC; and IF NOT EXISTS lets it run again
     * without error once the view exists.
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
        // Every column comes from the presentations row, so the view exposes event_id and
        // meeting_id rather than the meeting table's names. The filters in query use those names.
        StringBuilder builder = new StringBuilder("");

        builder.append(
                //Presentation Table
                PRESENTATION_ALIAS + "._id, " +
                PRESENTATION_EVENT_ID + ", " +
                PRESENTATION_MEETING_ID + ", " +
                PRESENTATION_ALIAS + "." + Columns.PRESENTATION_ID + ", " +
                PRESENTATION_ALIAS + "." + Columns.TITLE + ", " +
                PRESENTATION_START_DATE + ", " +
                PRESENTATION_ALIAS + "." + Columns.END_DATE + ", " +
                PRESENTATION_ALIAS + "." + Columns.DESCRIPTION + ", " +
                PRESENTATION_ALIAS + ".dlnode_count, " +
                PRESENTATION_ALIAS + ".person_count, " +
                PRESENTATION_ALIAS + "." + Columns.UTC_OFFSET + "," +
                PRESENTATION_ALIAS + ".timestamp");

        return builder.toString();
    }

    private String getFromStatement() {
        StringBuilder builder = new StringBuilder("");

        // The inner join on both ids drops presentations whose event and meeting pair has no row
        // in event_meetings. A presentation appears once for each matching meeting row.
        builder.append(
                "event_meetings AS " + EVENT_MEETING_ALIAS + " " +

                        "JOIN presentations AS " + PRESENTATION_ALIAS + " ON " +

                        EVENT_MEETING_EVENT_ID + " = " + PRESENTATION_EVENT_ID + " AND " +
                        EVENT_MEETING_MEETING_ID + " = " + PRESENTATION_MEETING_ID);


        return builder.toString();
    }

    private String getOrderByStatement() {
        StringBuilder builder = new StringBuilder("");

        builder.append(PRESENTATION_START_DATE + " ASC");


        return builder.toString();
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // For a URI with event_id=e1&presentationId=p9, the selection gains "event_id=?" and then
        // "presentationId=?", and the args gain "e1" then "p9". The meeting filter is skipped
        // because its parameter is absent.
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

        String presentationId = uri.getQueryParameter(Columns.PRESENTATION_ID);
        if (!TextUtils.isEmpty(presentationId)) {
            selection = StringUtils.append(selection, Columns.PRESENTATION_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{presentationId});
        }

        return super.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static class Columns {
        public static final String PRESENTATION_ID = "presentationId";
        /**
         * In this view the event and meeting ids use snake_case, so the URI parameters read by
         * query are named event_id and meeting_id.
         */
        public static final String MEETING_ID = "meeting_id";
        public static final String EVENT_ID = "event_id";
        public static final String TITLE = "title";
        public static final String START_DATE = "startDate";
        public static final String END_DATE = "endDate";
        public static final String DESCRIPTION = "description";
        public static final String UTC_OFFSET = "utcOffset";


    }
}
