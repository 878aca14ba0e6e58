/*
 * Holds a list result of Event objects as Gson decodes it, with the data array and a totalRecords
 * value set independently of each other.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Event;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsEventListResult {

    @SerializedName("totalRecords")
    private Integer mTotalRecords;

    @SerializedName("data")
    private List<Event> mData;

    public Integer getTotalRecords() {
        return this.mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.mTotalRecords = totalRecords;
    }

    public List<Event> getData() {
        return this.mData;
    }

    public void setData(List<Event> data) {
        this.mData = data;
    }

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }

}
