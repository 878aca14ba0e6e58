/*
 * Extends the node table with a publisher id, a person count, an author display string, a download
 * count and a write timestamp. Nodes are unique by objectId, so rewriting a node replaces its row.
 * getContentValues maps DlNode models to rows, one at a time or as an array. query adds an
 * objectId filter when the URI names a single node, then always delegates to the parent.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsDlNodeTable;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.Person;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class DlNodeTable extends AbsDlNodeTable {
	public static final int NOT_PERFORMED_YET = -1;

	public static synchronized DlNodeTable getInstance() {
		return Holder.INSTANCE;
	}

	private DlNodeTable() {
	}

	@Override
	protected String getUniqueConstraint() {
		// A node with an objectId already stored replaces the existing row.
		return "UNIQUE (objectId) ON CONFLICT REPLACE";
	}

	protected Map<String, String> getColumnMapping() {
		Map<String, String> map = super.getColumnMapping();
		map.put(Columns.PUBLISHER_ID, "TEXT");
		map.put(Columns.PERSON_COUNT, "INTEGER");
		map.put(Columns.AUTHORS_DSP, "TEXT");
		map.put(Columns.DOWNLOAD_TEXT_COUNT, "INTEGER");
		map.put(Columns.TIMESTAMP, "INTEGER");

		return map;
	}

	@Override
	public ContentValues[] getContentValues(List<DlNode> list) {
		// The array is sized to the list and filled in list order, so values[i] comes from
		// list.get(i); an empty list gives an empty array.
		ContentValues[] values = new ContentValues[list.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = getContentValues(list.get(i));
		}
		return values;
	}

	@Override
	public ContentValues getContentValues(DlNode item) {
		ContentValues value = super.getContentValues(item);
		// Without a publisher the publisher_id key is left out of the values entirely.
		if (item.getPublisher() != null) {
			String publisher = item.getPublisher().getPublisherId();
			value.put(Columns.PUBLISHER_ID, publisher);
		}
		List<Person> persons = item.getPersons();
		// A null person list counts as 0 people rather than failing.
		value.put(Columns.PERSON_COUNT, persons == null ? 0 : persons.size());
		// An empty or null author string is not written, so the key is absent instead of holding
		// an empty value.
		if (!TextUtils.isEmpty(item.getAuthorsDsp())) {
			value.put(Columns.AUTHORS_DSP, item.getAuthorsDsp());
		}
		value.put(Columns.DOWNLOAD_TEXT_COUNT, item.getDownloadTextCount());

		// Milliseconds at conversion time, marking when the row was prepared for writing.
		value.put(Columns.TIMESTAMP, System.currentTimeMillis());
		return value;
	}

	@Override
	public Cursor query(SQLiteDatabase database, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		// For a path such as dl_nodes/ABC the last segment ABC becomes objectId=ABC, ANDed onto
		// any caller selection. The URI is still passed on to the parent.
		if (uri.getPathSegments().size() > 1) {
			final String newSelection = StringUtils.append(selection,
					"objectId=?", " AND ");
			final String[] newSelectionArgs = ArrayUtils.append(selectionArgs,
					new String[] { uri.getLastPathSegment() });
			c = super.query(database, uri, projection, newSelection,
					newSelectionArgs, sortOrder);
		} else {
			c = super.query(database, uri, projection, selection, selectionArgs,
					sortOrder);
		}
		return c;
	}

	private static final class Holder {
		public static final DlNodeTable INSTANCE = new DlNodeTable();
	}

	public static final class Columns extends AbsDlNodeTable.Columns {
		public static final String PUBLISHER_ID = "publisher_id";
		public static final String PERSON_COUNT = "person_count";
		public static final String AUTHORS_DSP = "authors_dsp";
		public static final String DOWNLOAD_TEXT_COUNT = "download_text_count";
		public static final String TIMESTAMP = "timestamp";
	}
}
