/*
 * Describes the bibliometrics table and converts Bibliometric objects into ContentValues rows.
 * There is one TEXT key, OBJECT_ID, followed by four INTEGER counters. The list overload applies
 * the single-object conversion to each element in order.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Bibliometric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsBibliometricTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "bibliometrics";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.OBJECT_ID,"TEXT");
        // CITED_CNT and the three download counters are declared INTEGER, so they compare and sort
        // numerically rather than as text.
        mapping.put(Columns.CITED_CNT,"INTEGER");
        mapping.put(Columns.DOWNLOAD6W,"INTEGER");
        mapping.put(Columns.DOWNLOAD12M,"INTEGER");
        mapping.put(Columns.DOWNLOAD_ALL,"INTEGER");
        return mapping;
    }

    public static class Columns {
        protected Columns(){}
        public static final String OBJECT_ID = "objectId";
        public static final String CITED_CNT = "citedCnt";
        public static final String DOWNLOAD6W = "download6w";
        public static final String DOWNLOAD12M = "download12m";
        public static final String DOWNLOAD_ALL = "downloadAll";
    }

    public ContentValues[] getContentValues(List<Bibliometric> obBibliometrics) {
        // The result has one entry per list element in list order, so a list of two gives an array
        // of length 2. A null element throws NullPointerException.
        ContentValues values[] = new ContentValues[obBibliometrics.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obBibliometrics.get(i));
        return values;
    }

    public ContentValues getContentValues(Bibliometric obBibliometric) {
        final ContentValues values = new ContentValues();

        // The puts follow the mapping order. _id is never set, so each insert receives a fresh
        // key.
        values.put(Columns.OBJECT_ID, obBibliometric.getObjectId());
        values.put(Columns.CITED_CNT, obBibliometric.getCitedCnt());
        values.put(Columns.DOWNLOAD6W, obBibliometric.getDownload6w());
        values.put(Columns.DOWNLOAD12M, obBibliometric.getDownload12m());
        values.put(Columns.DOWNLOAD_ALL, obBibliometric.getDownloadAll());

        return values;
    }
}
