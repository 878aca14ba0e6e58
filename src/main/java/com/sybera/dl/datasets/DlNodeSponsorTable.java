/*
 * Link table between sponsors and objects, holding one row per sponsor and object pair. A repeated
 * link replaces the earlier row. toContentValues builds a row from the two ids.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DlNodeSponsorTable extends AbsAcmBaseTable {
	public static final String TABLE_NAME = "dlnode_sponsor";
	@Override
	public String getName() {
		return TABLE_NAME;
	}
	public static synchronized DlNodeSponsorTable getInstance(){
		return Holder.INSTANCE;
	}
	protected String getUniqueConstraint() {
		// The pair is the key, so one object can list many sponsors and one sponsor many objects,
		// but each pairing only once.
		return "UNIQUE (" + Columns.SPONSOR_ID + ", " + Columns.OBJECT_ID + ") ON CONFLICT REPLACE";
	}
	protected Map<String, String> getColumnMapping() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(Columns.SPONSOR_ID, "TEXT");
		map.put(Columns.OBJECT_ID, "TEXT");
		return map;
	}
	/**
	 * The parameter order, object then sponsor, is the reverse of the column order in the mapping.
	 */
	public ContentValues toContentValues(String objectId, String sponsorId){
		ContentValues values = new ContentValues();
		values.put(Columns.OBJECT_ID, objectId);
		values.put(Columns.SPONSOR_ID, sponsorId);
		return values;
	}
	private static final class Holder {
		public static final DlNodeSponsorTable INSTANCE = new DlNodeSponsorTable();
	}
	/**
	 * These column names are also used by the sponsor view, which joins on them.
	 */
	public static class Columns{
		public static final String SPONSOR_ID = "sponsor_id";
		public static final String OBJECT_ID = "object_id";
	}
}
