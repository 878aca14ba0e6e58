/*
 * Carries numeric statistics for one publication keyed by objectId, mapped to JSON by Gson through
 * the @SerializedName keys in Fields. Counts are Integer and the two averages are Double. All are
 * boxed, so a key missing from the payload leaves its getter returning null rather than zero.
 * Nothing here computes a value: the averages and totals are whatever the JSON supplies, and
 * nothing checks that they agree with the counts.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsPublicationBibliometric {
    @SerializedName(Fields.OBJECT_ID)
    private String mObjectId;
    /**
     * Gson reads Integer fields with integer parsing. A value with a fraction, such as 1.5, or one
     * beyond the int range fails the whole parse with a JsonSyntaxException instead of being
     * truncated.
     */
    @SerializedName(Fields.CITED_CNT)
    private Integer mCitedCnt;
    @SerializedName(Fields.DOWNLOAD6W)
    private Integer mDownload6w;
    @SerializedName(Fields.DOWNLOAD12M)
    private Integer mDownload12m;
    @SerializedName(Fields.DOWNLOAD_ALL)
    private Integer mDownloadAll;
    /**
     * The start and end years are stored independently, and nothing here ensures the start is not
     * after the end.
     */
    @SerializedName(Fields.PUB_YEAR_START)
    private Integer mPubYearStart;
    @SerializedName(Fields.PUB_YEAR_END)
    private Integer mPubYearEnd;
    @SerializedName(Fields.TOT_PUB)
    private Integer mTotPub;
    @SerializedName(Fields.AVAIL4_DOWNLOADS)
    private Integer mAvail4Downloads;
    /**
     * Double accepts both whole and fractional JSON numbers; for example, 12 is read as 12.0. An
     * absent key gives null, not 0.0.
     */
    @SerializedName(Fields.AVG_DOWNLOAD)
    private Double mAvgDownload;
    @SerializedName(Fields.AVG_CITING)
    private Double mAvgCiting;

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public Integer getCitedCnt() {
        return mCitedCnt;
    }

    public void setCitedCnt(Integer citedCnt) {
        mCitedCnt = citedCnt;
    }

    public Integer getDownload6w() {
        return mDownload6w;
    }

    public void setDownload6w(Integer download6w) {
        mDownload6w = download6w;
    }

    public Integer getDownload12m() {
        return mDownload12m;
    }

    public void setDownload12m(Integer download12m) {
        mDownload12m = download12m;
    }

    public Integer getDownloadAll() {
        return mDownloadAll;
    }

    public void setDownloadAll(Integer downloadAll) {
        mDownloadAll = downloadAll;
    }

    public Integer getPubYearStart() {
        return mPubYearStart;
    }

    public void setPubYearStart(Integer pubYearStart) {
        mPubYearStart = pubYearStart;
    }

    public Integer getPubYearEnd() {
        return mPubYearEnd;
    }

    public void setPubYearEnd(Integer pubYearEnd) {
        mPubYearEnd = pubYearEnd;
    }

    public Integer getTotPub() {
        return mTotPub;
    }

    public void setTotPub(Integer totPub) {
        mTotPub = totPub;
    }

    public Integer getAvail4Downloads() {
        return mAvail4Downloads;
    }

    public void setAvail4Downloads(Integer avail4Downloads) {
        mAvail4Downloads = avail4Downloads;
    }

    public Double getAvgDownload() {
        return mAvgDownload;
    }

    public void setAvgDownload(Double avgDownload) {
        mAvgDownload = avgDownload;
    }

    public Double getAvgCiting() {
        return mAvgCiting;
    }

    public void setAvgCiting(Double avgCiting) {
        mAvgCiting = avgCiting;
    }

    /**
     * These are the key constants referenced by the annotations above. Renaming one changes the
     * key Gson expects and writes, so it must keep matching the payload.
     */
    public static class Fields {
        public static final String OBJECT_ID = "objectId";
        public static final String CITED_CNT = "citedCnt";
        public static final String DOWNLOAD6W = "download6w";
        public static final String DOWNLOAD12M = "download12m";
        public static final String DOWNLOAD_ALL = "downloadAll";
        public static final String PUB_YEAR_START = "pubYearStart";
        public static final String PUB_YEAR_END = "pubYearEnd";
        public static final String TOT_PUB = "totPub";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String AVG_DOWNLOAD = "avgDownload";
        public static final String AVG_CITING = "avgCiting";

        protected Fields() {
        }
    }
}
