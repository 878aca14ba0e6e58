/*
 * Creates and queries a SQLite view that lists the dl_nodes rows linked to each presentation.
 * formCreateQuery joins presentations to presentation_dlnode on event, meeting and presentation
 * ids, then joins to dl_nodes on objectId, and orders the result by node title. onCreate runs that
 * statement, which does nothing if the view already exists. The view's columns combine the
 * presentation ids with the node's display fields. query adds optional event, meeting and
 * presentation filters from URI parameters before calling SQLView's query.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class PresentationDlNodeView extends SQLView {
    public static final String VIEW_NAME = "presentation_dlnode_view";

    /**
     * Short aliases qualify each column in the join, because event_id, meeting_id, presentationId
     * and objectId each appear in more than one of the joined tables.
     */
    private static final String PRESENTATION_ALIAS = "p";

    private static final String PRESENTATION_DLNODE_ALIAS = "pd";

    private static final String DLNODE_ALIAS = "d";

    private static final String PRESENTATION_EVENT_ID = PRESENTATION_ALIAS + "." + Columns.EVENT_ID;

    private static final String PRESENTATION_MEETING_ID = PRESENTATION_ALIAS + "."
            + Columns.MEETING_ID;

    private static final String PRESENTATION_PRESENTATION_ID = PRESENTATION_ALIAS + "."
            + Columns.PRESENTATION_ID;

    private static final String PRESENTATION_DLNODE_EVENT_ID = PRESENTATION_DLNODE_ALIAS + "."
            + Columns.EVENT_ID;

    private static final String PRESENTATION_DLNODE_MEETING_ID = PRESENTATION_DLNODE_ALIAS + "."
            + Columns.MEETING_ID;

    private static final String PRESENTATION_DLNODE_PRESENTATION_ID = PRESENTATION_DLNODE_ALIAS
            + "." + Columns.PRESENTATION_ID;

    /**
     * The link table's object column is written out here and has the same value as
     * PresentationDlNodeTable.Columns.OBJECT_ID.
     */
    private static final String PRESENTATION_DLNODE_OBJECT_ID = PRESENTATION_DLNODE_ALIAS + "."
            + "objectId";

    private static final String DLNODE_OBJECT_ID = DLNODE_ALIAS + "." + "objectId";

    private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";

    private static final String AS_SELECT = " AS SELECT ";

    /**
     * The leading ")" closes the parenthesis that FROM opens, so the whole join clause sits in
     * parentheses before ORDER BY.
     */
    private static final String ORDER_BY = " ) ORDER BY ";

    private static final String END = ";";

    private static final String FROM = " FROM ( ";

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
     * presentation_dlnode_view AS SELECT p._id, p.event_id, … d.acronym FROM ( presentations AS p
     * JOIN presentation_dlnode AS pd ON … JOIN dl_nodes AS d ON pd.objectId = d.objectId ) ORDER
     * BY d.title;".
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

        // _id comes from the presentation, so a presentation with three linked nodes appears as
        // three rows that share one _id.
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

        // The node fields keep their bare names, such as title and objectId, as view columns. None
        // of them clash with the presentation columns chosen above.
        sb.append(DLNODE_OBJECT_ID);
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("title");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("subtitle");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("issueDsp");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("authors_dsp");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("parentTitle");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("parentType");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("parentTypeDsp");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("parentId");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("type");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("typeDsp");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("pubDate");
        sb.append(", ");

        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("acronym");

        return sb.toString();
    }

    private String getFromStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append("presentations");
        sb.append(" AS ");
        sb.append(PRESENTATION_ALIAS);

        // These are inner joins, so the view leaves out two kinds of rows. A presentation with no
        // links is dropped, and so is a link whose objectId has no dl_nodes row.
        sb.append(" JOIN ");
        sb.append(PresentationDlNodeTable.TABLE_NAME);
        sb.append(" AS ");
        sb.append(PRESENTATION_DLNODE_ALIAS);
        sb.append(" ON ");

        sb.append(PRESENTATION_EVENT_ID);
        sb.append(" = ");
        sb.append(PRESENTATION_DLNODE_EVENT_ID);

        sb.append(" AND ");

        sb.append(PRESENTATION_MEETING_ID);
        sb.append(" = ");
        sb.append(PRESENTATION_DLNODE_MEETING_ID);

        sb.append(" AND ");

        sb.append(PRESENTATION_PRESENTATION_ID);
        sb.append(" = ");
        sb.append(PRESENTATION_DLNODE_PRESENTATION_ID);

        sb.append(" JOIN ");
        sb.append("dl_nodes");
        sb.append(" AS ");
        sb.append(DLNODE_ALIAS);
        sb.append(" ON ");

        // The link row's objectId joins to the node, and the select list takes d.objectId, which
        // has the same value.
        sb.append(PRESENTATION_DLNODE_OBJECT_ID);
        sb.append(" = ");
        sb.append(DLNODE_OBJECT_ID);
        return sb.toString();
    }

    private String getOrderByStatement() {
        StringBuilder sb = new StringBuilder();
        sb.append(DLNODE_ALIAS);
        sb.append(".");
        sb.append("title");
        return sb.toString();
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // The filters use bare names because the view exposes p.event_id, p.meeting_id and
        // p.presentationId under those names. With all three parameters, "event_id=? AND
        // meeting_id=? AND presentationId=?" is appended after any caller selection.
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

        return super.query(db, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static final class Columns {

        public static final String EVENT_ID = "event_id";

        public static final String MEETING_ID = "meeting_id";

        public static final String PRESENTATION_ID = "presentationId";
    }
}
