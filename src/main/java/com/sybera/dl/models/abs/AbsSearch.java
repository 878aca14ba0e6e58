/*
 * Holds a search response: a totalRecords count plus result items parsed as DlNode objects under
 * "data", both mapped by Gson through Fields. The count comes from its own key and is not computed
 * from the list.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.DlNode;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsSearch {
    @SerializedName(Fields.TOTAL_RECORDS)
    private Integer mTotalRecords;
    @SerializedName(Fields.DATA)
    private List<DlNode> mData;

    public Integer getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        mTotalRecords = totalRecords;
    }

    public List<DlNode> getData() {
        return mData;
    }

    public void setData(List<DlNode> data) {
        mData = data;
    }

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }
}
