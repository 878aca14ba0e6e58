/*
 * Maps a JSON object with totalRecords and data keys onto a count and a list of ExhibitorList
 * through Gson's SerializedName bindings. Unlike the sibling result holders it is concrete, so
 * Gson can build it directly.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.ExhibitorList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class for containing a list of {@link ExhibitorList}
 *
 */
public class AbsExhibitorListResult {

    /**
     * Key names used by the annotations below, kept as constants so other code can read or build
     * the same JSON keys without retyping them.
     */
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

    @SerializedName(Fields.DATA)
    private List<ExhibitorList> mData;

    public List<ExhibitorList> getData() {
        return mData;
    }

    public void setData(List<ExhibitorList> data) {
        mData = data;
    }

}
