/*
 * Holds a list of MapList entries plus a record count, bound by Gson to the totalRecords and data
 * keys through the constants in Fields.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.MapList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsMapListResult {

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }

    /**
     * Boxed so that a missing totalRecords key leaves null instead of 0; unboxing that null into
     * an int throws NullPointerException.
     */
    @SerializedName(Fields.TOTAL_RECORDS)
    private Integer mTotalRecords;

    public Integer getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        mTotalRecords = totalRecords;
    }

    @SerializedName(Fields.DATA)
    private List<MapList> mData;

    public List<MapList> getData() {
        return mData;
    }

    public void setData(List<MapList> data) {
        mData = data;
    }

}
