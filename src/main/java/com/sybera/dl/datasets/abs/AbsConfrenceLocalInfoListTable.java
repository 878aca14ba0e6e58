/*
 * Describes the confrencelocalinfolist table and converts ConfrenceLocalInfoList objects into
 * ContentValues rows. It stores six TEXT values per entry: event id, name, listing id, URL,
 * location and listing type. It is declared concrete, unlike its sibling tables. The list overload
 * delegates to the single-object conversion.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.ConfrenceLocalInfoList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbsConfrenceLocalInfoListTable extends AbsAcmBaseTable {

    /**
     * The table name is all lowercase with no separators, unlike the underscore-separated names of
     * the other tables.
     */
    public static final String TABLE_NAME = "confrencelocalinfolist";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.EVENT_ID,"TEXT");
        mapping.put(Columns.NAME,"TEXT");
        // The key is LISINGID with the value lisingId, and it is filled from getLisingId. All
        // three spellings must stay the same for the row to reach this column.
        mapping.put(Columns.LISINGID,"TEXT");
        mapping.put(Columns.URL,"TEXT");
        mapping.put(Columns.LOCATION,"TEXT");
        mapping.put(Columns.LISTINGTYPE,"TEXT");
        return mapping;
    }

    public static class Columns {
        protected Columns(){}
        public static final String EVENT_ID = "eventId";
        public static final String NAME = "name";
        public static final String LISINGID = "lisingId";
        public static final String URL = "url";
        public static final String LOCATION = "location";
        public static final String LISTINGTYPE = "listingType";
    }

    public ContentValues[] getContentValues(List<ConfrenceLocalInfoList> obConfrenceLocalInfoList) {
        // The array length equals the list size and entries keep list order. A null element throws
        // NullPointerException.
        ContentValues values[] = new ContentValues[obConfrenceLocalInfoList.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obConfrenceLocalInfoList.get(i));
        return values;
    }

    public ContentValues getContentValues(ConfrenceLocalInfoList obConfrenceLocalInfoList) {
        final ContentValues values = new ContentValues();

        // The six puts follow the mapping order. _id is left unset so SQLite generates it.
        values.put(Columns.EVENT_ID, obConfrenceLocalInfoList.getEventId());
        values.put(Columns.NAME, obConfrenceLocalInfoList.getName());
        values.put(Columns.LISINGID, obConfrenceLocalInfoList.getLisingId());
        values.put(Columns.URL, obConfrenceLocalInfoList.getUrl());
        values.put(Columns.LOCATION, obConfrenceLocalInfoList.getLocation());
        values.put(Columns.LISTINGTYPE, obConfrenceLocalInfoList.getListingType());

        return values;
    }
}
