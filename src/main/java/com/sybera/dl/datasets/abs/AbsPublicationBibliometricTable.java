/*
 * Maps PublicationBibliometric models onto a "publication_bibliometrics" table. getColumnMapping
 * declares objectId as TEXT, the counts and year bounds as INTEGER, and the two averages as REAL.
 * The getContentValues overloads fill ContentValues under the same Columns keys. Schema and value
 * builder are written separately, so each new metric has to be added to both and to Columns.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.PublicationBibliometric;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsPublicationBibliometricTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "publication_bibliometrics";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // LinkedHashMap keeps insertion order, so _id comes first, followed by the metrics in the
        // order listed.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.OBJECT_ID, "TEXT");
        columnMapping.put(Columns.CITED_CNT, "INTEGER");
        columnMapping.put(Columns.DOWNLOAD6W, "INTEGER");
        columnMapping.put(Columns.DOWNLOAD12M, "INTEGER");
        columnMapping.put(Columns.DOWNLOAD_ALL, "INTEGER");
        columnMapping.put(Columns.PUB_YEAR_START, "INTEGER");
        columnMapping.put(Columns.PUB_YEAR_END, "INTEGER");
        columnMapping.put(Columns.TOT_PUB, "INTEGER");
        columnMapping.put(Columns.AVAIL4_DOWNLOADS, "INTEGER");
        // The two averages are the only REAL columns; every other metric is INTEGER.
        columnMapping.put(Columns.AVG_DOWNLOAD, "REAL");
        columnMapping.put(Columns.AVG_CITING, "REAL");
        return columnMapping;
    }

    /**
     * Camel-case names used both as declared column names and as ContentValues keys. The protected
     * constructor keeps outside code from creating the holder but allows subclassing.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String OBJECT_ID = "objectId";
        public static final String CITED_CNT = "citedCnt";
        public static final String DOWNLOAD6W = "download6w";
        public static final String DOWNLOAD12M = "download12m";
        public static final String DOWNLOAD_ALL = "downloadAll";
        public static final String PUB_YEAR_START = "pubYearStart";
        public static final String PUB_YEAR_END = "pubYearEnd";
        public static final String TOT_PUB = "totPub";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String AVG_DOWNLOAD = "avgDownload";
        public static final String AVG_CITING = "avgCiting";
    }

    /**
     * Builds one ContentValues per model in list order, in an array sized exactly to the list; an
     * empty list yields a zero-length array.
     */
    public ContentValues[] getContentValues(List<PublicationBibliometric> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * Which ContentValues.put overload runs for each metric follows the return type of its getter,
     * so a boxed getter that returns null stores a null for that column. _id is not set, which
     * leaves it to the database on insert.
     */
    public ContentValues getContentValues(PublicationBibliometric model) {
        ContentValues values = new ContentValues();
        values.put(Columns.OBJECT_ID, model.getObjectId());
        values.put(Columns.CITED_CNT, model.getCitedCnt());
        values.put(Columns.DOWNLOAD6W, model.getDownload6w());
        values.put(Columns.DOWNLOAD12M, model.getDownload12m());
        values.put(Columns.DOWNLOAD_ALL, model.getDownloadAll());
        values.put(Columns.PUB_YEAR_START, model.getPubYearStart());
        values.put(Columns.PUB_YEAR_END, model.getPubYearEnd());
        values.put(Columns.TOT_PUB, model.getTotPub());
        values.put(Columns.AVAIL4_DOWNLOADS, model.getAvail4Downloads());
        values.put(Columns.AVG_DOWNLOAD, model.getAvgDownload());
        values.put(Columns.AVG_CITING, model.getAvgCiting());
        return values;
    }
}
