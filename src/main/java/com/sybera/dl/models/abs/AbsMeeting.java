/*
 * Maps a meeting's JSON object onto typed fields through Gson. Each private field carries a
 * SerializedName that points to a key constant in the nested Fields class, and each has a plain
 * getter and setter with no checks or conversion. Gson writes the fields by reflection, so the
 * setters do not run during decoding. Counts are boxed Integers, while identifiers, years and text
 * are Strings, so any key missing from the input reads back as null.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsMeeting {

    /**
     * Key constants shared by the annotations below; the protected constructor lets subclasses
     * extend this holder, while code outside the package that is not a subclass cannot create one.
     */
    public static class Fields {
        public static final String ACRONYM = "acronym";
        public static final String ALL_YEARS = "allYears";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String CITED_COUNT = "citedCount";
        public static final String DESCRIPTION = "description";
        public static final String DOWNLOAD6_W = "download6W";
        public static final String DOWNLOAD_ALL = "downloadAll";
        public static final String EVENT_ID = "eventId";
        public static final String MAX_YEAR = "maxYear";
        public static final String MEETING_ID = "meetingId";
        public static final String MIN_YEAR = "minYear";
        public static final String TITLE = "title";
        public static final String TOTAL_PUB = "totalPub";

        protected Fields() {
        }
    }

    @SerializedName(Fields.ACRONYM)
    private String mAcronym;

    public String getAcronym() {
        return mAcronym;
    }

    public void setAcronym(String acronym) {
        mAcronym = acronym;
    }

    /**
     * Kept as the raw text of the allYears key; nothing here parses, splits or validates it.
     */
    @SerializedName(Fields.ALL_YEARS)
    private String mAllYears;

    public String getAllYears() {
        return mAllYears;
    }

    public void setAllYears(String allYears) {
        mAllYears = allYears;
    }

    /**
     * Counts such as this one are boxed, so absent keys stay null rather than 0, and callers that
     * unbox them must check for null first.
     */
    @SerializedName(Fields.AVAIL4_DOWNLOADS)
    private Integer mAvail4Downloads;

    public Integer getAvail4Downloads() {
        return mAvail4Downloads;
    }

    public void setAvail4Downloads(Integer avail4Downloads) {
        mAvail4Downloads = avail4Downloads;
    }

    @SerializedName(Fields.CITED_COUNT)
    private Integer mCitedCount;

    public Integer getCitedCount() {
        return mCitedCount;
    }

    public void setCitedCount(Integer citedCount) {
        mCitedCount = citedCount;
    }

    @SerializedName(Fields.DESCRIPTION)
    private String mDescription;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @SerializedName(Fields.DOWNLOAD6_W)
    private Integer mDownload6W;

    public Integer getDownload6W() {
        return mDownload6W;
    }

    public void setDownload6W(Integer download6W) {
        mDownload6W = download6W;
    }

    @SerializedName(Fields.DOWNLOAD_ALL)
    private Integer mDownloadAll;

    public Integer getDownloadAll() {
        return mDownloadAll;
    }

    public void setDownloadAll(Integer downloadAll) {
        mDownloadAll = downloadAll;
    }

    @SerializedName(Fields.EVENT_ID)
    private String mEventId;

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    /**
     * Year bounds are Strings, so compareTo is textual: "999" sorts after "1999" because '9' is
     * greater than '1'. Parse them before any numeric comparison.
     */
    @SerializedName(Fields.MAX_YEAR)
    private String mMaxYear;

    public String getMaxYear() {
        return mMaxYear;
    }

    public void setMaxYear(String maxYear) {
        mMaxYear = maxYear;
    }

    /**
     * meetingId and eventId are independent strings; nothing here enforces any link between them.
     */
    @SerializedName(Fields.MEETING_ID)
    private String mMeetingId;

    public String getMeetingId() {
        return mMeetingId;
    }

    public void setMeetingId(String meetingId) {
        mMeetingId = meetingId;
    }

    @SerializedName(Fields.MIN_YEAR)
    private String mMinYear;

    public String getMinYear() {
        return mMinYear;
    }

    public void setMinYear(String minYear) {
        mMinYear = minYear;
    }

    @SerializedName(Fields.TITLE)
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The setter stores whatever it is given, including null or a negative number; no range check
     * is applied.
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
