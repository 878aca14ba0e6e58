/*
 * Keeps one row per commentId and answers two kinds of read, both capped by the URI's total limit.
 * With an objectId parameter it returns that object's newest comments. Otherwise it runs the
 * caller's selection, newest first.
 */
package com.sybera.dl.datasets;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsCommentTable;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.StringUtils;

public class CommentTable extends AbsCommentTable {
	public static CommentTable getInstance(){
		return Holder.INSTANCE;
	}
	private CommentTable(){
		
	}
	@Override
	protected String getUniqueConstraint() {
		// Storing a comment whose commentId already exists replaces the old row.
		return "UNIQUE (commentId) ON CONFLICT REPLACE";
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String objectId = uri.getQueryParameter("objectId");		
		Cursor c = null;
		int limit = ParameterUtils.getTotalLimit(uri);
		if(!TextUtils.isEmpty(objectId)){
			// newest comments of the object, limited, then returned oldest first
			String sql = "SELECT * FROM ( SELECT * " 
					+ " FROM comments WHERE objectId=? "
					+ " ORDER BY timeStamp DESC LIMIT "
					+ Integer.toString(limit) + " ) AS filtered_comments "
					+ " ORDER BY timeStamp ASC";
			// Only objectId is bound as an argument; the limit is spliced in as an integer string.
			// This branch takes no account of the caller's projection, selection, arguments or
			// sort order, and returns every column.
			String[] sqlArgs = new String[]{objectId};	
			c = database.rawQuery(sql, sqlArgs);
		}else{
			// timeStamp DESC is joined after any caller sort order with a comma, so it breaks ties
			// within the caller's ordering.
			c = database.query("comments", projection, selection, selectionArgs, null, null,
					StringUtils.append(sortOrder, "timeStamp DESC", ","), Integer.toString(limit));
		}
		return c;
	}

	private static final class Holder {
		public static final CommentTable INSTANCE = new CommentTable();
	}
	public static final class Columns extends AbsCommentTable.Columns{	
		
	}
}
