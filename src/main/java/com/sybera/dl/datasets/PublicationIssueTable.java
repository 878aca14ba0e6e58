/*
 * Holds the links between publications and their issues, one row per publication_id and issue_id
 * pair with a write timestamp. Rows are built with toContentValues, and PublicationIssueView joins
 * this table.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;

import com.sybera.dl.datasets.abs.AbsAcmBaseTable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * Create table to query on publications and issues.
*/
public class PublicationIssueTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "publication_issue";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public static synchronized PublicationIssueTable getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getUniqueConstraint() {
        // Saving the same publication and issue pair again replaces the old row instead of adding
        // a duplicate link.
        return "UNIQUE (publication_id, issue_id) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> mapping = new LinkedHashMap<String, String>();

        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.PUBLICATION_ID, "TEXT");
        mapping.put(Columns.ISSUE_ID, "TEXT");
        mapping.put(Columns.TIMESTAMP, "INTEGER");

        return mapping;
    }

    /**
     * The timestamp is the current time at conversion, so it marks the last time the link was
     * written.
     */
    public ContentValues toContentValues(String publicationId, String issueId) {
        ContentValues values = new ContentValues();
        values.put(Columns.PUBLICATION_ID, publicationId);
        values.put(Columns.ISSUE_ID, issueId);
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    public static class Columns {
        public static final String PUBLICATION_ID = "publication_id";
        public static final String ISSUE_ID = "issue_id";
        public static final String TIMESTAMP = "timestamp";
    }

    /**
     * Created on first access to Holder, which only getInstance does.
     */
    private static final class Holder {
        public static final PublicationIssueTable INSTANCE = new PublicationIssueTable();
    }
}
