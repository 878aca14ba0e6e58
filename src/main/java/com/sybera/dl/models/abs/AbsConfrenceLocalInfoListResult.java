/*
 * Holds a list result of ConfrenceLocalInfoList items as Gson decodes it: the data array plus a
 * totalRecords value that the class never checks against the list's size.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.ConfrenceLocalInfoList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Not abstract, unlike the other list results here, so it can be created directly with new.
 */
public class AbsConfrenceLocalInfoListResult {

    @SerializedName("totalRecords")
    private Integer mTotalRecords;

    @SerializedName("data")
    private List<ConfrenceLocalInfoList> mData;

    public Integer getTotalRecords() {
        return this.mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.mTotalRecords = totalRecords;
    }

    public List<ConfrenceLocalInfoList> getData() {
        return this.mData;
    }

    public void setData(List<ConfrenceLocalInfoList> data) {
        this.mData = data;
    }

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }

}
