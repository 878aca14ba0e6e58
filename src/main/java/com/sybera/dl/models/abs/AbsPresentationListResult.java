/*
 * Holds a list of Presentation entries together with a totalRecords count, both bound by Gson
 * through the key constants in Fields.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Presentation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class for containing a list of {@link Presentation}
 *
 */
public abstract class AbsPresentationListResult {

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }

    @SerializedName(Fields.TOTAL_RECORDS)
    private Integer mTotalRecords;

    public Integer getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        mTotalRecords = totalRecords;
    }

    /**
     * totalRecords is read separately from this list, so nothing here ensures that the count
     * equals the list's size.
     */
    @SerializedName(Fields.DATA)
    private List<Presentation> mData;

    public List<Presentation> getData() {
        return mData;
    }

    public void setData(List<Presentation> data) {
        mData = data;
    }

}
