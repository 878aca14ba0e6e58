/*
 * Singleton table definition for attribs that adds a timestamp column, stamps each row with the
 * current time when it is converted, and keeps one row per objectId and source pair. query turns
 * the objectId and parent_id URI parameters into one grouped condition before handing off to the
 * base query. Results are sorted by objectId after any sort keys the caller gives.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsAttribTable;
import com.sybera.dl.models.Attrib;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.util.Map;

public class AttribTable extends AbsAttribTable {

    public static final class Columns extends AbsAttribTable.Columns {
        public static final String TIMESTAMP = "timestamp";
        public static final String PARENT_ID = "parent_id";
    }

    private static final class Holder {
        public static final AttribTable INSTANCE = new AttribTable();
    }

    public static synchronized AttribTable getInstance() {
        return Holder.INSTANCE;
    }

    private AttribTable() {
    }

    @Override
    protected String getUniqueConstraint() {
        return "UNIQUE (objectId, source) ON CONFLICT REPLACE";
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        Map<String, String> map = super.getColumnMapping();
        map.put(Columns.TIMESTAMP, "INTEGER");
        return map;
    }

    @Override
    public ContentValues getContentValues(Attrib item) {
        ContentValues value = super.getContentValues(item);
        value.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return value;
    }

    @Override
    public Cursor query(SQLiteDatabase database, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The URI conditions are collected separately so they can be wrapped in parentheses before
        // being joined to the caller's selection.
        String parentSelection = null;
        String objectId = uri.getQueryParameter("objectId");
        if (!TextUtils.isEmpty(objectId)) {
            parentSelection = StringUtils.append(parentSelection,
                    "objectId = ?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs,
                    new String[] { objectId });
        }

        String parentId = uri.getQueryParameter("parent_id");
        if (!TextUtils.isEmpty(parentId)) {
            // parent_id is also matched against the objectId column and joined with OR, so rows
            // for either id come back. For example, objectId=A and parent_id=B give (objectId = ?
            // OR objectId = ?), with A and then B added to the arguments.
            parentSelection = StringUtils.append(parentSelection,
                    "objectId = ?", " OR ");
            selectionArgs = ArrayUtils.append(selectionArgs,
                    new String[] { parentId });
        }
        
        // The parentheses keep the OR from binding to the caller's selection once the group is
        // added with AND.
        if (!TextUtils.isEmpty(parentSelection)) {
            parentSelection = "(" + parentSelection + ")";
            selection = StringUtils.append(selection, parentSelection, " AND ");
        }

        // objectId ASC comes after any sort keys the caller supplied.
        sortOrder = StringUtils.append(sortOrder, "objectId ASC",
                ",");

        return super.query(database, uri, projection, selection, selectionArgs,
                sortOrder);
    }

}
