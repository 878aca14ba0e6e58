// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.providers;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Map;

/**
 * A table described by an ordered column-to-type mapping and an optional table constraint.
 */
public abstract class SQLTable extends Dataset {

    protected abstract Map<String, String> getColumnMapping();

    /** A table constraint such as "UNIQUE (id) ON CONFLICT REPLACE", or null for none. */
    protected String getUniqueConstraint() {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getName()).append(" (");
        String separator = "";
        for (Map.Entry<String, String> column : getColumnMapping().entrySet()) {
            sql.append(separator).append('"').append(column.getKey()).append("\" ").append(column.getValue());
            separator = ", ";
        }
        String constraint = getUniqueConstraint();
        if (!TextUtils.isEmpty(constraint)) {
            sql.append(", ").append(constraint);
        }
        database.execSQL(sql.append(')').toString());
    }
}
