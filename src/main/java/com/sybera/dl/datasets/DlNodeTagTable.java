/*
 * Link table between nodes and tag strings, holding one row per node and tag pair. A repeated pair
 * replaces the earlier row. toContentValues builds a row from a node id and a tag string.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DlNodeTagTable extends AbsAcmBaseTable {
	public static final String TABLE_NAME = "dlnode_tag";
	@Override
	public String getName() {
		return TABLE_NAME;
	}

	public static synchronized DlNodeTagTable getInstance() {
		return Holder.INSTANCE;
	}
	@Override
	protected String getUniqueConstraint() {
		// The same tag can be attached to many nodes, but to a given node only once.
		return "UNIQUE (" + Columns.DLNODE_ID + ", " + Columns.TAG_STRING + ") ON CONFLICT REPLACE";
	}
	@Override
	protected Map<String, String> getColumnMapping() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(Columns.DLNODE_ID, "TEXT");
		map.put(Columns.TAG_STRING, "TEXT");
		return map;
	}
	/**
	 * The tag is stored as its string; the tag view joins it to the tags table by that string.
	 */
	public ContentValues toContentValues(String dlnodeId, String tagString){
		ContentValues values = new ContentValues();
		values.put(Columns.DLNODE_ID, dlnodeId);
		values.put(Columns.TAG_STRING, tagString);
		return values;
	}
	private static final class Holder {
		public static final DlNodeTagTable INSTANCE = new DlNodeTagTable();
	}
	/**
	 * These names are the join columns read by the tag view.
	 */
	public static class Columns{
		public static final String DLNODE_ID = "dlnode_id";
		public static final String TAG_STRING = "tag_string";
	}


}
