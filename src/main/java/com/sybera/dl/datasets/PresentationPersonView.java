/*
 * Builds and queries a SQLite view that lists the people attached to each presentation. The CREATE
 * VIEW statement joins presentations to presentation_person on event, meeting and presentation
 * ids, then joins to people on personId, and orders the rows by the person's sortKey. The view
 * holds the presentation ids along with the person's id, profile, name, affiliation, pictures,
 * role and sort columns. onCreate runs the statement, and query adds optional event, meeting,
 * presentation and person filters from URI parameters before calling SQLView's query.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class PresentationPersonView extends SQLView {

    public static final String VIEW_NAME = "presentation_person_view";

    /**
     * The alias letters do not follow table order: a is presentations, c is the link table and b
     * is people.
     */
    private static final String PRESENTATION_ALIAS = "a";

    private static final String PRESENTATION_PERSON_ALIAS = "c";

    private static final String PERSON_ALIAS = "b";

    private static final String PRESENTATION_EVENT_ID = PRESENTATION_ALIAS + "."
            + Columns.EVENT_ID;

    private static final String PRESENTATION_MEETING_ID = PRESENTATION_ALIAS + "."
            + Columns.MEETING_ID;

    private static final String PRESENTATION_PRESENTATION_ID = PRESENTATION_ALIAS + "."
            + Columns.PRESENTATION_ID;

    private static final String PRESENTATION_PERSON_EVENT_ID = PRESENTATION_PERSON_ALIAS + "."
            + Columns.EVENT_ID;

    private static final String PRESENTATION_PERSON_MEETING_ID = PRESENTATION_PERSON_ALIAS + "."
            + Columns.MEETING_ID;

    private static final String PRESENTATION_PERSON_PRESENTATION_ID = PRESENTATION_PERSON_ALIAS
            + "." + Columns.PRESENTATION_ID;

    private static final String PRESENTATION_PERSON_PERSON_ID = PRESENTATION_PERSON_ALIAS + "."
            + Columns.PERSON_ID;

    /**
     * The join condition and the select list both use this, so the view's personId column comes
     * from the people row.
     */
    private static final String PERSON_PERSON_ID = PERSON_ALIAS + "." + Columns.PERSON_ID;

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";

    private static final String AS_SELECT = " AS SELECT ";

    private static final String FROM = " FROM ( ";

    /**
     * The leading ")" closes the parenthesis that FROM opens around the join clause.
     */
    private static final String ORDER_BY = " ) ORDER BY ";

    private static final String END = ";";

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(formCreateQuery());
    }

    /**
     * The pieces must go in this order. The result reads "CREATE VIEW IF NOT EXISTS
     * presentation_person_view AS SELECT a._id, … b.sortKey FROM ( presentations AS a JOIN
     * presentation_person AS c ON … JOIN people AS b ON c.personId = b.personId ) ORDER BY
     * b.sortKey ASC;".
     */
    private String formCreateQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE);
        sb.append(VIEW_NAME);
        sb.append(AS_SELECT);
        sb.append(getSelectStatement());
        sb.append(FROM);
        sb.append(getFromStatement());
        sb.append(ORDER_BY);
        sb.append(getOrderByStatement());
        sb.append(END);
        return sb.toString();
    }

    @Override
    protected String getSelectStatement() {
        StringBuilder sb = new StringBuilder();

        // _id comes from the presentation, so a presentation with three people gives three rows
        // that share one _id.
        sb.append(PRESENTATION_ALIAS);
        sb.append(".");
        sb.append("_id");
        sb.append(", ");

        sb.append(PRESENTATION_EVENT_ID);
        sb.append(", ");

        sb.append(PRESENTATION_MEETING_ID);
        sb.append(", ");

        sb.append(PRESENTATION_PRESENTATION_ID);
        sb.append(", ");

        sb.append(PERSON_PERSON_ID);
        sb.append(", ");

        // profile_id, profile_picture_segment and the two name sort columns use the same names
        // PersonTable.getContentValues writes.
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.PROFILE_ID);
        sb.append(", ");

        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.NAME);
        sb.append(", ");

        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.AFFILIATION);
        sb.append(", ");
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.PROFILE_PICTURE_SEGMENT);
        sb.append(", ");
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.PICTURE_URL);
        sb.append(", ");
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.ROLE);
        // The missing space after this comma and the next does not matter to SQL; the column list
        // parses the same.
        sb.append(",");
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.LAST_NAME_SORT);
        sb.append(",");
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append(Columns.FIRST_NAME_SORT);
        sb.append(", ");
        sb.append(PERSON_ALIAS);
        sb.append(".");
        // sortKey is both the last selected column and the key the view is ordered by.
        sb.append("sortKey");

        return sb.toString();
    }

    private String getFromStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("presentations");
        sb.append(" AS ");
        sb.append(PRESENTATION_ALIAS);

        sb.append(" JOIN ");
        sb.append(PresentationPersonTable.TABLE_NAME);
        sb.append(" AS ");
        sb.append(PRESENTATION_PERSON_ALIAS);
        sb.append(" ON ");

        sb.append(PRESENTATION_EVENT_ID);
        sb.append(" = ");
        sb.append(PRESENTATION_PERSON_EVENT_ID);

        sb.append(" AND ");

        sb.append(PRESENTATION_MEETING_ID);
        sb.append(" = ");
        sb.append(PRESENTATION_PERSON_MEETING_ID);

        sb.append(" AND ");

        sb.append(PRESENTATION_PRESENTATION_ID);
        sb.append(" = ");
        sb.append(PRESENTATION_PERSON_PRESENTATION_ID);

        // These are inner joins, so the view leaves out two kinds of rows. A presentation with no
        // linked people is dropped, and so is a link whose personId has no people row.
        sb.append(" JOIN ");
        sb.append("people");
        sb.append(" AS ");
        sb.append(PERSON_ALIAS);
        sb.append(" ON ");

        sb.append(PRESENTATION_PERSON_PERSON_ID);
        sb.append(" = ");
        sb.append(PERSON_PERSON_ID);
        return sb.toString();
    }

    /**
     * ASC is SQLite's default, so this orders the same as a bare "b.sortKey".
     */
    private String getOrderByStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append(PERSON_ALIAS);
        sb.append(".");
        sb.append("sortKey");
        sb.append(" ASC");
        return sb.toString();
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // The parameter names are the view's bare column names. For example,
        // ?event_id=5&personId=9 appends "event_id=? AND personId=?" with arguments "5" and "9",
        // after any selection the caller passed.
        String eventId = uri.getQueryParameter(Columns.EVENT_ID);
        if (!TextUtils.isEmpty(eventId)) {
            selection = StringUtils.append(selection, Columns.EVENT_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                eventId
            });
        }

        String meetingId = uri.getQueryParameter(Columns.MEETING_ID);
        if (!TextUtils.isEmpty(meetingId)) {
            selection = StringUtils.append(selection, Columns.MEETING_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                meetingId
            });
        }

        String presentationId = uri.getQueryParameter(Columns.PRESENTATION_ID);
        if (!TextUtils.isEmpty(presentationId)) {
            selection = StringUtils.append(selection, Columns.PRESENTATION_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                presentationId
            });
        }

        String personId = uri.getQueryParameter(Columns.PERSON_ID);
        if (!TextUtils.isEmpty(personId)) {
            selection = StringUtils.append(selection, Columns.PERSON_ID + "=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                personId
            });
        }

        return super.query(db, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static final class Columns {

        public static final String EVENT_ID = "event_id";

        public static final String MEETING_ID = "meeting_id";

        public static final String PRESENTATION_ID = "presentationId";

        public static final String PERSON_ID = "personId";

        public static final String PROFILE_ID = "profile_id";

        public static final String NAME = "name";

        public static final String AFFILIATION = "affiliation";

        public static final String PROFILE_PICTURE_SEGMENT = "profile_picture_segment";

        public static final String PICTURE_URL = "pictureUrl";

        public static final String ROLE = "role";

        public static final String FIRST_NAME_SORT = "first_name_sort";

        public static final String LAST_NAME_SORT = "last_name_sort";
    }
}
