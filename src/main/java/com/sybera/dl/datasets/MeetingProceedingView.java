/*
 * SQLite view that joins meetings to proceeding nodes through the meeting_proceeding link table
 * and lists the linked rows, with proceeding title and acronym under their own aliases. onCreate
 * assembles and runs the CREATE VIEW statement from the select, join and ordering pieces. query
 * turns optional event_id, meeting_id and pubYear uri parameters into bound filters and reads the
 * view under a row cap.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class MeetingProceedingView extends SQLView {

    // Constants

    // Other
    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

    // View
    public static final String VIEW_NAME = "meeting_proceeding_view";

    // Aliases
    private static final String MEETING_ALIAS = "m";
    private static final String PROCEEDING_ALIAS = "p";
    private static final String MEETING_PROCEEDING_ALIAS = "mp";

    // Primary and Unique Identifier
    private static final String MEETING_MID = MEETING_ALIAS + ".meetingId";
    private static final String PROCEEDING_PID = PROCEEDING_ALIAS + ".objectId";
    private static final String MEETING_PROCEEDING_MID =
            MEETING_PROCEEDING_ALIAS + "." + MeetingProceedingTable.Columns.MEETING_ID;
    private static final String MEETING_PROCEEDING_PID =
            MEETING_PROCEEDING_ALIAS + "." + MeetingProceedingTable.Columns.PROCEEDING_ID;

    // Methods

    @Override
    public String getName() {

        return VIEW_NAME;
    }

    // Public
    @Override
    public void onCreate(SQLiteDatabase database) {

        // IF NOT EXISTS leaves an existing view untouched, so changes to the statement pieces
        // reach a database only after the view is dropped.
        database.execSQL(formCreateQuery());
    }

    // Private
    private String formCreateQuery() {

        // The join is wrapped in parentheses between FROM and ORDER BY, giving CREATE VIEW IF NOT
        // EXISTS meeting_proceeding_view AS SELECT ... FROM ( join ) ORDER BY ... ;
        return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement()
                + ORDER_BY + getOrderByStatement() + END;
    }

    // Protected
    @Override
    protected String getSelectStatement() {

        // Selects every link-table column, then the proceeding's title and acronym under the names
        // in Columns, then every meeting and node column.
        return MEETING_PROCEEDING_ALIAS + ".* , " + PROCEEDING_ALIAS + ".title AS "
                + Columns.PROCEEDING_TITLE + ", " + PROCEEDING_ALIAS + ".acronym AS "
                + Columns.PROCEEDING_ACRONYM + ", " + MEETING_ALIAS + ".*" + ", " + PROCEEDING_ALIAS
                + ".*";
    }

    private String getFromStatement() {

        // Inner joins: a link row appears only when its meeting_id matches a meetings.meetingId
        // and its proceeding matches a dl_nodes.objectId.
        return "meetings AS " + MEETING_ALIAS + " JOIN "
                + MeetingProceedingTable.TABLE_NAME + " AS " + MEETING_PROCEEDING_ALIAS + " ON "
                + MEETING_MID + " = " + MEETING_PROCEEDING_MID + " JOIN "
                + "dl_nodes AS " + PROCEEDING_ALIAS + " ON " + PROCEEDING_PID
                + " = " + MEETING_PROCEEDING_PID;
    }

    private String getOrderByStatement() {

        // Nodes sort by sortKey, then newest pubDate first, with the link row _id as the final
        // tie-breaker.
        return PROCEEDING_ALIAS + ".sortKey ASC," + PROCEEDING_ALIAS
                + ".pubDate DESC," + MEETING_PROCEEDING_ALIAS
                + "._id ASC";
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Parameterize sub query
        String eventIdQueryParamter = uri.getQueryParameter(MeetingProceedingTable.Columns.EVENT_ID);
        // Each filter is added only for a non-empty parameter, and its value is appended in the
        // same step so positional ? arguments stay aligned with their clauses.
        if (TextUtils.isEmpty(eventIdQueryParamter) == false) {

            selection = StringUtils.append(selection,
                    MeetingProceedingTable.Columns.EVENT_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] { eventIdQueryParamter });
        }

        // Parameterize sub query
        String meetingIdQueryParamter =
                uri.getQueryParameter(MeetingProceedingTable.Columns.MEETING_ID);
        if (TextUtils.isEmpty(meetingIdQueryParamter) == false) {

            selection = StringUtils.append(selection,
                    MeetingProceedingTable.Columns.MEETING_ID + " = ?", " AND ");
            selectionArgs =
                    ArrayUtils.append(selectionArgs, new String[] { meetingIdQueryParamter });
        }

        // Parameterize year query
        String pubYearQueryParamter = uri.getQueryParameter("pubYear");
        if (TextUtils.isEmpty(pubYearQueryParamter) == false) {
            Logger.d("year:" + pubYearQueryParamter);
            selection =
                    StringUtils.append(selection, "pubDate BETWEEN ? AND ?",
                            " AND ");
            // A non-numeric pubYear makes parseInt throw NumberFormatException.
            int year = Integer.parseInt(pubYearQueryParamter);

            // Year Y gives the bounds Y-01-01 and (Y+1)-01-01; BETWEEN includes both ends, and
            // pubDate is compared against these strings.
            String begin = pubYearQueryParamter + "-01-01";
            String ending = (year + 1) + "-01-01";
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] { begin, ending });
        }

        int limit = ParameterUtils.getTotalLimit(uri);

        // The caller's sortOrder is passed as is, and ParameterUtils.getTotalLimit supplies the
        // LIMIT text.
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder,
                Integer.toString(limit));
    }

    // Inner Classes

    // Columns
    public static final class Columns {

        public static final String COVER_IMAGE = "image";
        /**
         * Aliases declared in getSelectStatement for the proceeding's title and acronym.
         */
        public static final String PROCEEDING_TITLE = "proceeding_title";
        public static final String PROCEEDING_ACRONYM = "proceeding_acronym";
    }
}
