/*
 * Base for every dataset table here: any schema version change simply reruns that table's creation
 * step.
 */
package com.sybera.dl.datasets.abs;

import android.database.sqlite.SQLiteDatabase;

import com.telrelor.rest.providers.SQLTable;

public abstract class AbsAcmBaseTable extends SQLTable {
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onCreate(database);
    }
}
