/*
 * Singleton table definition for article references that adds an objectId column and a timestamp
 * column to the columns of AbsArticleReferenceTable. Each row is stamped with the time its
 * ContentValues are built. query reads article_references directly so it can add an optional
 * objectId filter and a row limit taken from the URI.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsArticleReferenceTable;
import com.sybera.dl.models.ArticleReference;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class ArticleReferenceTable extends AbsArticleReferenceTable {

	public static final class Columns extends AbsArticleReferenceTable.Columns {
		public static final String OBJECT_ID = "objectId";
		public static final String TIMESTAMP = "timestamp";
	}

	private static final class Holder {
		public static final ArticleReferenceTable INSTANCE = new ArticleReferenceTable();
	}

	public static ArticleReferenceTable getInstance() {
		return Holder.INSTANCE;
	}

	@Override
	protected Map<String, String> getColumnMapping() {
		Map<String, String> map = super.getColumnMapping();
		map.put(Columns.OBJECT_ID, "TEXT");
		map.put(Columns.TIMESTAMP, "INTEGER");
		return map;
	}

	@Override
	public ContentValues getContentValues(ArticleReference item) {
		ContentValues value = super.getContentValues(item);
		value.put(Columns.OBJECT_ID, item.getObjectId());
		// Milliseconds at the moment the values are built, not at the moment the row is written.
		value.put(Columns.TIMESTAMP, System.currentTimeMillis());
		return value;
	}

	@Override
	protected String getUniqueConstraint() {
		// Uniqueness is on textData alone, so a reference with the same textData replaces the
		// stored row even when it belongs to another objectId.
		return "UNIQUE (textData) ON CONFLICT REPLACE";
	}

	private ArticleReferenceTable() {
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String objectId = uri.getQueryParameter("objectId");
		if (!TextUtils.isEmpty(objectId)) {
			selection = StringUtils.append(selection, Columns.OBJECT_ID + " = ?", " AND ");
			selectionArgs = ArrayUtils.append(selectionArgs, new String[] { objectId });
		}
		// The limit comes from the URI through ParameterUtils and is passed to SQLite as a string.
		String limit = Integer.toString(ParameterUtils.getTotalLimit(uri));

		return database.query("article_references", projection, selection, selectionArgs, null, null, sortOrder, limit);
	}

}
