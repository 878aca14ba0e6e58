/*
 * Creates and queries the SQLite view article_person_view, which joins each person to the articles
 * they are linked with through article_person. formCreateQuery joins the select list, the join
 * clause and the sort order into one CREATE VIEW IF NOT EXISTS statement, which onCreate runs.
 * query reads from the view, with an optional article filter taken from the URI.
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

import java.util.Arrays;

public class ArticlePersonView extends SQLView {

	public static class Columns {
		public static final String PROFILE_DISPLAY_NAME = "profile_display_name";
	}

	private static final String FROM = " FROM ( ";
	public static final String VIEW_NAME = "article_person_view";
	private static final String AS_SELECT = " AS SELECT ";
	private static final String CREATE = "CREATE VIEW IF NOT EXISTS ";
	private static final String END = ";";
	private static final String ORDER_BY = " ) ORDER BY ";

	/**
	 * Alias names
	 */
	private static final String ARTICLE_PERSON_ALIAS = "ap";
	private static final String ARTICLE_ALIAS = "a";
	private static final String PERSON_ALIAS = "p";
	private static final String PROFILE_ALIAS = "pr";

	/**
	 * Alias columns
	 */
	private static final String PROFILE_PID = "pr.profileId";

	/**
	 * Join keys: a person's profile_id matches profiles.profileId, person_id matches
	 * people.personId, and article_id matches dl_nodes.objectId.
	 */
	private static final String PROFILE_PERSON_PID = "p.profile_id";

	private static final String PERSON_PID = "p.personId";

	private static final String ARTICLE_PERSON_ARTICLEID = "ap.article_id";

	private static final String ARTICLE_PERSON_PERSONID = "ap.person_id";

	private static final String ARTICLE_AID = "a.objectId";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(formCreateQuery());
	}

	@Override
	public String getName() {
		return VIEW_NAME;
	}

	private String formCreateQuery() {
		// The result reads CREATE VIEW IF NOT EXISTS article_person_view AS SELECT <select list>
		// FROM ( <joins> ) ORDER BY p.sortKey ASC, p._id ASC;
		return CREATE + VIEW_NAME + AS_SELECT + getSelectStatement() + FROM + getFromStatement() + ORDER_BY
				+ getOrderByStatement() + END;
	}

	private String getOrderByStatement() {
		StringBuilder builder = new StringBuilder();
		// _id breaks ties between people who share a sortKey.
		builder.append(PERSON_ALIAS).append(".sortKey ASC, ");
		builder.append(PERSON_ALIAS).append("._id ASC");
		return builder.toString();
	}

	private String getFromStatement() {
		StringBuilder builder = new StringBuilder();
		builder.append("people AS ").append(PERSON_ALIAS).append(" JOIN ");
		builder.append("article_person AS ").append(ARTICLE_PERSON_ALIAS).append(" ON ").append(PERSON_PID)
				.append(" = ").append(ARTICLE_PERSON_PERSONID).append(" JOIN ");
		builder.append("dl_nodes AS ").append(ARTICLE_ALIAS).append(" ON ").append(ARTICLE_AID).append(" = ")
				.append(ARTICLE_PERSON_ARTICLEID).append(' ');
		// The outer join keeps people who have no matching profile. For them, profile_display_name
		// is null.
		builder.append("LEFT OUTER JOIN ");
		builder.append("profiles AS ").append(PROFILE_ALIAS).append(" ON ").append(PROFILE_PID).append(" = ")
				.append(PROFILE_PERSON_PID);
		return builder.toString();
	}

	@Override
	protected String getSelectStatement() {
		StringBuilder builder = new StringBuilder();
		builder.append(PERSON_ALIAS).append(".*, ");
		// Only displayName is taken from profiles, and it gets its own name. People, articles and
		// links contribute all of their columns.
		builder.append(PROFILE_ALIAS).append(".displayName AS ").append(Columns.PROFILE_DISPLAY_NAME).append(", ");
		builder.append(ARTICLE_ALIAS).append(".*, ");
		builder.append(ARTICLE_PERSON_ALIAS).append(".*");
		return builder.toString();
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		String articleId = uri.getQueryParameter("article_id");
		Logger.d("articleId:" + articleId);
		// A non-empty article_id query parameter is joined to the caller's selection with AND. Its
		// value is added after the caller's arguments, so placeholders and values stay in the same
		// order. Without the parameter, the caller's selection passes through unchanged.
		if (!TextUtils.isEmpty(articleId)) {
			selection = StringUtils.append(selection, "article_id = ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[] { articleId });
		}
		Logger.d("selection:" + selection);
		Logger.d("selectionArgs:" + Arrays.toString(selectionArgs));

		return database.query(VIEW_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

}
