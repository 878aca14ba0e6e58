/*
 * Maps PublicationBibliometric models to table rows, adding a write timestamp to the base schema
 * and keeping one row per objectId. Reads can be narrowed to one object by ending the URI in its
 * id.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sybera.dl.datasets.abs.AbsPublicationBibliometricTable;
import com.sybera.dl.models.PublicationBibliometric;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class PublicationBibliometricTable extends AbsPublicationBibliometricTable {

    public static synchronized PublicationBibliometricTable getInstance() {
        return Holder.INSTANCE;
    }

    private PublicationBibliometricTable() {
        super();
    }

    @Override
    protected String getUniqueConstraint() {
        // Writing an existing objectId again replaces the old row, so the table holds only the
        // latest bibliometrics per object.
        return "UNIQUE (objectId) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> mapping = super.getColumnMapping();
        mapping.put(Columns.TIMESTAMP, "INTEGER");
        return mapping;
    }

    @Override
    public ContentValues getContentValues(PublicationBibliometric item) {
        ContentValues values = super.getContentValues(item);

        // Set on every conversion, so it reflects the last write.
        values.put(Columns.TIMESTAMP, System.currentTimeMillis());

        return values;
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        final Cursor cursor;
        // For a path like bibliometrics/123 the last segment is added as an objectId filter; a
        // single-segment path passes the caller's arguments through unchanged.
        if(uri.getPathSegments().size() > 1) {
            where = StringUtils.append(where, "objectId=?", " AND ");
            whereArgs = ArrayUtils.append(whereArgs, new String[]{uri.getLastPathSegment()});
            cursor = super.query(db, uri, projection, where, whereArgs, sortOrder);
        } else {
            cursor = super.query(db, uri, projection, where, whereArgs, sortOrder);
        }

        return cursor;
    }

    public static final class Columns extends AbsPublicationBibliometricTable.Columns {
        public static final String TIMESTAMP = "timestamp";
    }

    /**
     * The instance is built when getInstance first touches this class.
     */
    private static final class Holder {
        public static final PublicationBibliometricTable INSTANCE = new PublicationBibliometricTable();
    }
}
