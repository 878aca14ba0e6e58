// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.providers;

import android.database.sqlite.SQLiteDatabase;

/**
 * A read-only view; subclasses create it in onCreate from their select statement.
 */
public abstract class SQLView extends Dataset {

    protected abstract String getSelectStatement();

    /** A view's definition only changes once it is dropped, so an upgrade recreates it. */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP VIEW IF EXISTS " + getName());
        onCreate(database);
    }
}
