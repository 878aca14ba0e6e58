/*
 * Holds citation, download and publication figures for one profile, with each field bound by Gson
 * to a key named in Fields. Every figure is a boxed Integer, so a missing key reads as null, not
 * 0, and totals computed from these getters have to handle null before unboxing.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

/**
 * Class representing a profile bibliometric DO
 */
public abstract class AbsProfileBibliometric {

    /**
     * Key constants used by the annotations; the constant names mirror the JSON keys, with the
     * digits kept as they appear.
     */
    public static class Fields {
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String CITINGS = "citings";
        public static final String DOWNLOADS12 = "downloads12";
        public static final String DOWNLOADS6 = "downloads6";
        public static final String DOWNLOADS_ALL = "downloadsAll";
        public static final String PROFILE_ID = "profileId";
        public static final String PUB_YR_END = "pubYrEnd";
        public static final String PUB_YR_START = "pubYrStart";
        public static final String TOTAL_PUB = "totalPub";

        protected Fields() {
        }
    }

    /**
     * Set exactly as given; nothing relates it to totalPub or checks that it stays within that
     * total.
     */
    @SerializedName(Fields.AVAIL4_DOWNLOADS)
    private Integer mAvail4Downloads;

    public Integer getAvail4Downloads() {
        return mAvail4Downloads;
    }

    public void setAvail4Downloads(Integer avail4Downloads) {
        mAvail4Downloads = avail4Downloads;
    }

    @SerializedName(Fields.CITINGS)
    private Integer mCitings;

    public Integer getCitings() {
        return mCitings;
    }

    public void setCitings(Integer citings) {
        mCitings = citings;
    }

    /**
     * downloads12, downloads6 and downloadsAll are separate keys with no ordering enforced between
     * them here.
     */
    @SerializedName(Fields.DOWNLOADS12)
    private Integer mDownloads12;

    public Integer getDownloads12() {
        return mDownloads12;
    }

    public void setDownloads12(Integer downloads12) {
        mDownloads12 = downloads12;
    }

    @SerializedName(Fields.DOWNLOADS6)
    private Integer mDownloads6;

    public Integer getDownloads6() {
        return mDownloads6;
    }

    public void setDownloads6(Integer downloads6) {
        mDownloads6 = downloads6;
    }

    @SerializedName(Fields.DOWNLOADS_ALL)
    private Integer mDownloadsAll;

    public Integer getDownloadsAll() {
        return mDownloadsAll;
    }

    public void setDownloadsAll(Integer downloadsAll) {
        mDownloadsAll = downloadsAll;
    }

    @SerializedName(Fields.PROFILE_ID)
    private String mProfileId;

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    /**
     * The publication year bounds are Integers, so pubYrStart <= pubYrEnd can be tested directly
     * once both are non-null; nothing here enforces that order.
     */
    @SerializedName(Fields.PUB_YR_END)
    private Integer mPubYrEnd;

    public Integer getPubYrEnd() {
        return mPubYrEnd;
    }

    public void setPubYrEnd(Integer pubYrEnd) {
        mPubYrEnd = pubYrEnd;
    }

    @SerializedName(Fields.PUB_YR_START)
    private Integer mPubYrStart;

    public Integer getPubYrStart() {
        return mPubYrStart;
    }

    public void setPubYrStart(Integer pubYrStart) {
        mPubYrStart = pubYrStart;
    }

    /**
     * Boxed, and an Integer caps a value at 2147483647; the setter stores it with no range check.
     */
    @SerializedName(Fields.TOTAL_PUB)
    private Integer mTotalPub;

    public Integer getTotalPub() {
        return mTotalPub;
    }

    public void setTotalPub(Integer totalPub) {
        mTotalPub = totalPub;
    }

}
