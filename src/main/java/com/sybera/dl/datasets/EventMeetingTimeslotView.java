/*
 * Builds and queries an SQLite view of event meetings with their timeslot times and all their tags
 * gathered into one text column. formCreateQuery writes the view SQL inline: it joins
 * event_meetings to timeslots on timeslotId and to eventtag on meeting and event id, groups by
 * meeting, and orders by start time, end time and title. query narrows rows with optional eventId,
 * meetingId, startTime and tags URI parameters. It then runs either a DISTINCT query on the view
 * grouped by start_date or the SQLView base query.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.commons.Logger;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class EventMeetingTimeslotView extends SQLView {

    public static final String VIEW_NAME = "event_meeting_timeslot_view";
    //SQL Constants
    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String END = ";";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String FROM = " FROM ( ";

    //Tables aliases
    private static final String EVENT_MEETING_ALIAS = "m";
    private static final String TIMESLOT_ALIAS = "t";
    private static final String EVENT_TAG_ALIAS = "et";

    //EventMeeting
    private static final String EVENT_MEETING_EVENT_ID = EVENT_MEETING_ALIAS + "." + Columns.EVENT_ID;
    private static final String EVENT_METING_MEETING_ID = EVENT_MEETING_ALIAS + "." + Columns.MEETING_ID;
    private static final String EVENT_MEETING_TIMESLOT_ID = EVENT_MEETING_ALIAS + "." + Columns.TIMESLOT_ID;

    //Timeslot
    private static final String TIMESLOT_TIMESLOT_ID = TIMESLOT_ALIAS + "." + Columns.TIMESLOT_ID;
    private static final String TIMESLOT_START_TIME = TIMESLOT_ALIAS + "." + Columns.START_TIME;


    //EventTag
    private static final String EVENT_TAG_EVENT_ID = EVENT_TAG_ALIAS + "." + Columns.EVENT_ID;
    private static final String EVENT_TAG_MEETING_ID = EVENT_TAG_ALIAS + "." + Columns.MEETING_ID;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    /**
     * After the inline join, the SQL closes the FROM parenthesis and adds GROUP BY m.meetingId and
     * then the ORDER BY terms, with no trailing semicolon. GROUP_CONCAT uses SQLite's default
     * comma separator, so tag rows "ai" and NULL become " ai, ". ifnull keeps the NULL from
     * dropping out, and a space is put before each tag. eventtag is inner-joined, so a meeting
     * with no tag row gets no view row. In SQLite, the non-aggregated columns of each group take
     * their values from one row of that group.
     */
    private String formCreateQuery() {
        StringBuilder builder = new StringBuilder("");
        // The view groups rows per meeting and joins all of its tags into one column
        builder.append(CREATE)
                .append(VIEW_NAME)
                .append(AS_SELECT)
                .append("t._id, m.title, m.meetingId, m.description, m.room, t.eventId, t.timeslotId, t.startTime, t.endTime, t.utcOffset,m.timestamp, ")
                .append("GROUP_CONCAT(' ' || ifnull(et.tags,'')) tags")
                .append(FROM)
                .append("event_meetings AS m JOIN timeslots AS t ON m.timeslotId = t.timeslotId JOIN  eventtag AS et ON et.meetingId = m.meetingId AND et.eventId = m.eventId")
                .append(")  GROUP BY ")
                .append(EVENT_METING_MEETING_ID)
                .append(" ORDER BY ")
                .append(getOrderByStatement());
        return builder.toString();
    }

    @Override
    protected String getSelectStatement() {
        // Lists the same columns as the inline SELECT in formCreateQuery, except that et.tags
        // appears raw instead of as the GROUP_CONCAT aggregate.
        StringBuilder builder = new StringBuilder("");

        builder.append(
                //Timeslot Table
                TIMESLOT_ALIAS + "._id, " +

                //EventMeeting Table
                EVENT_MEETING_ALIAS + "." + Columns.TITLE + ", " +
                EVENT_MEETING_ALIAS + "." + Columns.MEETING_ID + ", " +
                EVENT_MEETING_ALIAS + "." + Columns.DESCRIPTION + ", " +
                EVENT_MEETING_ALIAS + "." + Columns.ROOM + ", " +

                //Timeslot Table
                TIMESLOT_ALIAS + "." + Columns.EVENT_ID + ", " +
                TIMESLOT_TIMESLOT_ID + ", " +
                TIMESLOT_START_TIME + ", " +
                TIMESLOT_ALIAS + "." + Columns.END_TIME + ", " +
                TIMESLOT_ALIAS + "." + Columns.UTC_OFFSET + "," +
                EVENT_MEETING_ALIAS + "." + Columns.TIMESTAMP + ", " +

                //EventTag
                EVENT_TAG_ALIAS + ".tags");

        return builder.toString();
    }

    private String getFromStatement() {
        StringBuilder builder = new StringBuilder("");

        builder.append(
                "event_meetings AS " + EVENT_MEETING_ALIAS + " " +

                        "JOIN timeslots AS " + TIMESLOT_ALIAS + " " +
                        "ON " + EVENT_MEETING_TIMESLOT_ID + " = " + TIMESLOT_TIMESLOT_ID + " " +

                        "JOIN eventtag AS " + EVENT_TAG_ALIAS + " " +
                        "ON " + EVENT_TAG_MEETING_ID + " = " + EVENT_METING_MEETING_ID +
                        " AND " + EVENT_TAG_EVENT_ID + " = " + EVENT_MEETING_EVENT_ID);

        return builder.toString();
    }

    private String getOrderByStatement() {
        StringBuilder builder = new StringBuilder("");

        // Meetings that share a start and end time sort by title. The title term has no direction,
        // which SQL treats as ascending.
        builder.append(TIMESLOT_START_TIME + " ASC, " +
                TIMESLOT_ALIAS + "." + Columns.END_TIME + " ASC, " +
                EVENT_MEETING_ALIAS + "." + Columns.TITLE);

        return builder.toString();
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Each filter is added only when its parameter is non-empty. Its value is appended to
        // selectionArgs in the same order its placeholder is appended to the selection.
        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        Logger.d("eventId: " + eventId);
        if (!TextUtils.isEmpty(eventId)) {

            selection = StringUtils.append(selection, Columns.EVENT_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{eventId});
        }

        String meetingId = uri.getQueryParameter(Columns.MEETING_ID);
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, Columns.MEETING_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{meetingId});
        }

        // start_date is not a column of the view itself. QueryParams.DISTINCT_DATES defines it as
        // date(startTime), which in SQLite yields a YYYY-MM-DD string, so that is the form this
        // parameter is compared in.
        String date = uri.getQueryParameter(Columns.START_TIME);
        if (!TextUtils.isEmpty(date)) {
            Logger.d("date: " + date);
            selection = StringUtils.append(selection, Columns.START_DATE + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{date});
        }

        String tags = uri.getQueryParameter("tags");
        Logger.d("eventId: " + tags);
        if (!TextUtils.isEmpty(tags)) {
            // Wrapping the value in % makes LIKE a substring match on the concatenated tags:
            // tags=ai becomes "%ai%" and matches " ai, ". SQLite's LIKE ignores case for ASCII
            // letters by default, so "AI" matches as well.
            selection = StringUtils.append(selection, "tags like?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{"%" + tags + "%"});
        }


        // Any non-empty distinct parameter takes this branch, not only KEY_DISTINCT_TRUE. That
        // branch queries the view directly through SQLiteDatabase with DISTINCT on and start_date
        // as GROUP BY, instead of going through super.query. Its projection therefore needs to
        // define start_date, as QueryParams.DISTINCT_DATES does.
        Cursor cursor;
        //When distinct is requested, rows are grouped by start date
        if (!TextUtils.isEmpty(uri.getQueryParameter(QueryParams.KEY_DISTINCT))) {
            Logger.d("distinct dates");
            cursor = db.query(
                    true,
                    VIEW_NAME,
                    projection,
                    selection,
                    selectionArgs,
                    Columns.START_DATE,
                    null,
                    sortOrder,
                    null
            );
        } else {
            cursor = super.query(db, uri, projection, selection, selectionArgs, sortOrder);
        }


        return cursor;
    }


    public static class QueryParams {

        public static final String KEY_DISTINCT = "distinct";
        public static final String KEY_DISTINCT_TRUE = "true";
        /**
         * Meant as a projection entry: SQLite's date() reduces startTime to its day part, and the
         * result is named start_date, the name used by both the startTime filter and the distinct
         * grouping.
         */
        public static final String DISTINCT_DATES= "date(startTime) AS start_date";
    }

    public static class Columns {
        public static final String MEETING_ID = "meetingId";
        public static final String EVENT_ID = "eventId";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String ROOM = "room";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String UTC_OFFSET = "utcOffset";
        public static final String START_DATETIME_DSP = "start_time_dsp";
        public static final String END_DATETIME_DSP = "end_time_dsp";
        public static final String START_DATE = "start_date";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String TIMESTAMP = "timestamp";
    }
}
