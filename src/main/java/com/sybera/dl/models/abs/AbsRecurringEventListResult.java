/*
 * Wraps a list response: a totalRecords count plus the RecurringEvent elements under "data", both
 * filled by Gson from the keys in Fields. totalRecords comes from its own key, not from the size
 * of data, so the two can differ, and either may be null when absent.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.RecurringEvent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsRecurringEventListResult {
    @SerializedName(Fields.TOTAL_RECORDS)
    private Integer mTotalRecords;
    @SerializedName(Fields.DATA)
    private List<RecurringEvent> mData;

    public Integer getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        mTotalRecords = totalRecords;
    }

    public List<RecurringEvent> getData() {
        return mData;
    }

    public void setData(List<RecurringEvent> data) {
        mData = data;
    }

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }
}
