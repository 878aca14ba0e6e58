/*
 * Stores publication rows in the "publications" table as a singleton and answers queries on it
 * with filters and paging taken from the request URI. It adds a timestamp column to the inherited
 * schema, and getContentValues fills that column with the current time on each conversion. The
 * objectId column is declared unique, so re-inserting a publication replaces its old row. query
 * narrows the caller's selection by the "type" and "defunct" URI parameters, sorts by sortKey then
 * case-insensitive title, and caps the row count at offset plus limit.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsPublicationTable;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.models.Publication;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class PublicationTable extends AbsPublicationTable {

    /**
     * Returns the single instance, which Holder's class initializer builds on the first call.
     */
    public static synchronized PublicationTable getInstance() {
        return Holder.INSTANCE;
    }

    private PublicationTable() {}
    public static String LIMIT = "limit";
    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (objectId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> columnMapping = super.getColumnMapping();
        columnMapping.put(Columns.TIMESTAMP, "INTEGER");
        return columnMapping;
    }

    @Override
    public ContentValues getContentValues(Publication object) {
        ContentValues values = super.getContentValues(object);
        // Each conversion stamps the row with the current time in milliseconds, so a replaced row
        // carries the time of its latest write.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String limit = Integer.toString(ParameterUtils.getLimit(uri));
        String offset = Integer.toString(ParameterUtils.getOffset(uri));

        // Check to see if type parameter is contained in uri
        String type = uri.getQueryParameter("type");
        if (!TextUtils.isEmpty(type)) {
            selection = StringUtils.append(selection, "type = ?", " AND ");
            // The type parameter must be the exact name of a PublicationType constant, because
            // Enum.valueOf throws IllegalArgumentException otherwise; the bound argument is that
            // constant's getValue(), not the URI text.
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{BrowseFragment.PublicationType.valueOf(type).getValue()});
        }

        String defunct = uri.getQueryParameter("defunct");
        if (!TextUtils.isEmpty(defunct)) {
            selection = StringUtils.append(selection, "defunct = ?", " AND ");
            // The defunct text is bound exactly as it appears in the URI, joined to the other
            // conditions with AND.
            selectionArgs = ArrayUtils.append(selectionArgs, new String[]{defunct});
        }
        // Rows are fetched from the start up to the end of the requested page
        limit = Integer.toString(Integer.parseInt(offset)+Integer.parseInt(limit));
        // For offset 20 and limit 10 the SQL limit becomes "30" and no SQL offset is given, so
        // rows 0 to 29 come back; any caller sortOrder comes before the default sortKey and title
        // order.
        return database.query("publications", projection, selection, selectionArgs, null, null,
                StringUtils.append(sortOrder, "sortKey ASC,title COLLATE NOCASE", ","), limit);
    }

    public static final class Columns extends AbsPublicationTable.Columns {
        public static final String TIMESTAMP = "timestamp";
    }

    private static final class Holder {
        public static final PublicationTable INSTANCE = new PublicationTable();
    }
}
