/*
 * Wraps a list response of Review elements under "data", together with a totalRecords count, each
 * filled by Gson from its key in Fields. The count is stored as received and is not tied to the
 * size of data.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Review;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsReviewListResult {
    @SerializedName(Fields.TOTAL_RECORDS)
    private Integer mTotalRecords;
    @SerializedName(Fields.DATA)
    private List<Review> mData;

    public Integer getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        mTotalRecords = totalRecords;
    }

    public List<Review> getData() {
        return mData;
    }

    public void setData(List<Review> data) {
        mData = data;
    }

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }
}
