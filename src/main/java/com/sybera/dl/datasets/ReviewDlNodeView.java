/*
 * Defines the SQLite view "review_dlnode_view", which joins reviews to the dl nodes they are
 * linked to and to the people linked to them, and queries it by object id. onCreate runs the
 * CREATE VIEW statement that formCreateQuery assembles. The link tables review_dlnode and
 * review_person come from ReviewDlNodeTable and ReviewPersonTable, so their column constants
 * decide the join columns used here. query adds an object_id filter when the URI carries one and
 * otherwise passes the caller's selection, arguments and order through unchanged.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.providers.SQLView;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

public class ReviewDlNodeView extends SQLView{
	public static final String VIEW_NAME = "review_dlnode_view";
	
	private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
    private static final String AS_SELECT = " AS SELECT ";
    private static final String FROM = " FROM ( ";
    private static final String ORDER_BY = " ) ORDER BY ";
    private static final String END = ";";

    private static final String REVIEW_PERSON_ALIAS = "rp";
    private static final String REVIEW_DLNODE_ALIAS = "rd";
	private static final String REVIEW_ALIAS = "r";
	private static final String DLNODE_ALIAS = "d";
	private static final String PERSON_ALIAS = "p";
	private static final String REVIEW_PERSON_REVIEWID =
			REVIEW_PERSON_ALIAS+"."+com.sybera.dl.datasets.ReviewPersonTable.Columns.REVIEW_ID;
	private static final String REVIEW_PERSON_PERSONID =
			REVIEW_PERSON_ALIAS+"."+com.sybera.dl.datasets.ReviewPersonTable.Columns.PERSON_ID;
	// for dlnode part
	private static final String REVIEW_DLNODE_REVIEWID =
			REVIEW_DLNODE_ALIAS+"."+ReviewDlNodeTable.Columns.REVIEW_ID;
	private static final String REVIEW_DLNODE_OBJECTID =
			REVIEW_DLNODE_ALIAS+"."+ReviewDlNodeTable.Columns.OBJECT_ID;

	// for paper part
	private static final String DLNODE_OBJECTID =
			DLNODE_ALIAS+"."+"objectId";	
	
	private static final String REVIEW_REVIEWID =
			REVIEW_ALIAS+"."+"reviewId";
	private static final String PERSON_PERSONID =
			PERSON_ALIAS+"."+"personId";

	

	@Override
	public String getName() {
		return VIEW_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
       db.execSQL(formCreateQuery());
	}

	/**
	 * The result has the form CREATE VIEW IF NOT EXISTS review_dlnode_view AS SELECT rd.*, rp.*,
	 * r.*, d.*, p.* FROM ( reviews AS r JOIN review_dlnode AS rd ... JOIN people AS p ON
	 * rp.person_id = p.personId ) ORDER BY rd._id ASC; and IF NOT EXISTS leaves an existing view
	 * untouched.
	 */
	private String formCreateQuery() {
        StringBuilder query = new StringBuilder();
        query.append(CREATE);
        query.append(VIEW_NAME);
        query.append(AS_SELECT);
        query.append(getSelectStatement());
        query.append(FROM);
        query.append(getFromStatement());
        query.append(ORDER_BY);
        query.append(getOrderByStatement());        
        query.append(END);
        return query.toString();
    }
	
	private String getOrderByStatement() {
		 StringBuilder sb = new StringBuilder();
		 sb.append(REVIEW_DLNODE_ALIAS + ".");
	     sb.append("_id" + " ASC");
	     return sb.toString();
	}
	
    /**
     * All four joins are inner joins, so a row appears only when the review, its dl node link, the
     * dl node, a review_person link and the person all exist; a review with two linked people and
     * three linked dl nodes yields six rows.
     */
    private String getFromStatement() {
        StringBuilder sb = new StringBuilder();      
        sb.append("reviews");
        sb.append(" AS ");
        sb.append(REVIEW_ALIAS);
        sb.append(" JOIN ");
        sb.append(ReviewDlNodeTable.TABLE_NAME);
        sb.append(" AS ");
        sb.append(REVIEW_DLNODE_ALIAS);
        sb.append(" ON ");
        sb.append(REVIEW_REVIEWID);
        sb.append(" = ");
        sb.append(REVIEW_DLNODE_REVIEWID);
        
        sb.append(" JOIN ");
        sb.append("dl_nodes");
        sb.append(" AS ");
        sb.append(DLNODE_ALIAS);
        sb.append(" ON ");
        sb.append(DLNODE_OBJECTID);
        sb.append(" = ");
        sb.append(REVIEW_DLNODE_OBJECTID);
        
        sb.append(" JOIN ");
        sb.append(ReviewPersonTable.TABLE_NAME);
        sb.append(" AS ");
        sb.append(REVIEW_PERSON_ALIAS);
        sb.append(" ON ");
        // The person link is matched against the review id stored in review_dlnode, which ties
        // each person to the same review as the dl node in that row.
        sb.append(REVIEW_PERSON_REVIEWID);
        sb.append(" = ");
        sb.append(REVIEW_DLNODE_REVIEWID);
        
        sb.append(" JOIN ");
        sb.append("people");
        sb.append(" AS ");
        sb.append(PERSON_ALIAS);
        sb.append(" ON ");
        sb.append(REVIEW_PERSON_PERSONID);
        sb.append(" = ");
        sb.append(PERSON_PERSONID);
        return sb.toString();
    }

	@Override
	protected String getSelectStatement() {
		StringBuilder sb = new StringBuilder();
		sb.append(REVIEW_DLNODE_ALIAS + ".");
        sb.append("*, ");
        sb.append(REVIEW_PERSON_ALIAS + ".");
        sb.append("*,");
        sb.append(REVIEW_ALIAS + ".");
        sb.append("*,");
        sb.append(DLNODE_ALIAS + ".");
        sb.append("*, ");
        sb.append(PERSON_ALIAS + ".");
        sb.append("*");
		return sb.toString();
	}
	
	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // The URI parameter key is the column name object_id; a missing or empty value adds no
        // filter.
        String objectId = uri.getQueryParameter(ReviewDlNodeTable.Columns.OBJECT_ID);
        if(!TextUtils.isEmpty(objectId)) {
            selection = StringUtils.append(selection, ReviewDlNodeTable.Columns.OBJECT_ID + " = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{objectId});
        }
        return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}


}
