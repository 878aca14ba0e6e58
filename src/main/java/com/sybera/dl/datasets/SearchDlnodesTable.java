/*
 * Link table "search_dlnodes" that pairs a saved search's numeric id with a dl node object id,
 * holding one row per pair. Its column map lists only _id, search_id and dlnode_objectid.
 * SearchDlNodeView joins through these columns, matching search_id to the _id of the searches row.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchDlnodesTable extends AbsAcmBaseTable {

	public static final String TABLE_NAME = "search_dlnodes";

    public static final SearchDlnodesTable getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        public static final SearchDlnodesTable INSTANCE = new SearchDlnodesTable();
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected String getUniqueConstraint() {
        // Storing the same search and node pair again replaces the earlier row.
        return "UNIQUE (" + Columns.SEARCH_ID+", "
                + Columns.DLNODE_OBJECTID + ") ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        final Map<String, String> columnMapping = new LinkedHashMap<String,String>();
        columnMapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.SEARCH_ID, "INTEGER");
        columnMapping.put(Columns.DLNODE_OBJECTID, "TEXT");
        return columnMapping;
    }

    /**
     * A searchId of -1 or below leaves search_id out of the values, so the stored row has no
     * search id; the doi argument goes into dlnode_objectid.
     */
    public ContentValues toContentValues(long searchId, String doi) {
        final ContentValues values = new ContentValues();
        if (searchId > -1) {
            values.put(Columns.SEARCH_ID, searchId);
        }
        values.put(Columns.DLNODE_OBJECTID, doi);
        return values;
    }


    public static class Columns {
        public static final String SEARCH_ID = "search_id";
        public static final String DLNODE_OBJECTID = "dlnode_objectid";
    }
}
