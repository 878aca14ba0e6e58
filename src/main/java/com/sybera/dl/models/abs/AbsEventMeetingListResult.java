/*
 * Holds a list of EventMeeting records and a total count decoded by Gson from the totalRecords and
 * data keys. The class is abstract and Gson cannot create an abstract type, so decoding has to
 * target a concrete subclass.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.EventMeeting;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class for containing a list of {@link com.sybera.dl.models.EventMeeting}
 *
 */
public abstract class AbsEventMeetingListResult {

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
    private List<EventMeeting> mData;

    /**
     * Returns the stored list reference itself, so edits made through it change this object; it is
     * null when the data key was absent.
     */
    public List<EventMeeting> getData() {
        return mData;
    }

    public void setData(List<EventMeeting> data) {
        mData = data;
    }

}
