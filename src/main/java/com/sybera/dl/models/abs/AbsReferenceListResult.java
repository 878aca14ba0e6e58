/*
 * Wraps a list response of ArticleReference elements under "data", alongside a totalRecords count,
 * both bound by Gson to the keys in Fields. The count is read separately and is never derived from
 * or checked against the size of data.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.ArticleReference;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsReferenceListResult {
    @SerializedName(Fields.TOTAL_RECORDS)
    private Integer mTotalRecords;
    @SerializedName(Fields.DATA)
    private List<ArticleReference> mData;

    public Integer getTotalRecords() {
        return mTotalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        mTotalRecords = totalRecords;
    }

    public List<ArticleReference> getData() {
        return mData;
    }

    public void setData(List<ArticleReference> data) {
        mData = data;
    }

    public static class Fields {
        public static final String TOTAL_RECORDS = "totalRecords";
        public static final String DATA = "data";

        protected Fields() {
        }
    }
}
