// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.providers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A table or view of the provider's database, bound to one or more URI paths.
 */
abstract class Dataset {

    public abstract String getName();

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    /** A plain query on getName(), with no limit and no default order. */
    public Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return database.query(getName(), projection, selection, selectionArgs, null, null, sortOrder);
    }
}
