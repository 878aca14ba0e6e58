/*
 * Holds a list of Profile entries and a totalRecords count, bound by Gson through the key
 * constants in Fields.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Profile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class containing a list of {@link com.sybera.dl.models.Profile}'s
 *
 */
public abstract class AbsProfileListResult {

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
     * The list is returned without a copy, and totalRecords is set separately, so its count need
     * not equal the list size.
     */
    @SerializedName(Fields.DATA)
    private List<Profile> mData;

    public List<Profile> getData() {
        return mData;
    }

    public void setData(List<Profile> data) {
        mData = data;
    }

}
