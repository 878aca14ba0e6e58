/*
 * Describes a recurring event with its citation and download counts, year range and individual
 * Meeting records, all bound to JSON keys by Gson. The nested recurringMeetings array is parsed
 * into Meeting objects. The separate totalRecurringMeetings count is read from its own key, so the
 * two are never reconciled here. The accessors only store and return fields; any validation or
 * derivation happens in callers.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Meeting;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsRecurringEvent {
    @SerializedName(Fields.EVENT_ID)
    private String mEventId;
    @SerializedName(Fields.ACRONYM)
    private String mAcronym;
    @SerializedName(Fields.TITLE)
    private String mTitle;
    @SerializedName(Fields.DESCRIPTION)
    private String mDescription;
    @SerializedName(Fields.URL)
    private String mUrl;
    @SerializedName(Fields.LOGO_URL)
    private String mLogoUrl;
    /**
     * The counts are boxed, so an absent key gives null. Unboxing one without a null check throws
     * NullPointerException.
     */
    @SerializedName(Fields.CITED_COUNT)
    private Integer mCitedCount;
    @SerializedName(Fields.DOWNLOAD6_W)
    private Integer mDownload6W;
    @SerializedName(Fields.DOWNLOAD_ALL)
    private Integer mDownloadAll;
    @SerializedName(Fields.TOTAL_PUB)
    private Integer mTotalPub;
    @SerializedName(Fields.AVAIL4_DOWNLOADS)
    private Integer mAvail4Downloads;
    /**
     * The year bounds are Strings, not numbers. Gson's String reading also accepts a JSON number
     * and keeps its text, so a caller that needs numeric comparison must parse these itself.
     */
    @SerializedName(Fields.MIN_YEAR)
    private String mMinYear;
    @SerializedName(Fields.MAX_YEAR)
    private String mMaxYear;
    /**
     * This is kept as a single String, and its internal format is not interpreted anywhere here.
     */
    @SerializedName(Fields.ALL_YEARS)
    private String mAllYears;
    /**
     * This is read independently of the list below, so it may differ from
     * getRecurringMeetings().size(). For example, a count of 10 alongside a 3-element list is
     * stored as is.
     */
    @SerializedName(Fields.TOTAL_RECURRING_MEETINGS)
    private Integer mTotalRecurringMeetings;
    @SerializedName(Fields.RECURRING_MEETINGS)
    private List<Meeting> mRecurringMeetings;

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public String getAcronym() {
        return mAcronym;
    }

    public void setAcronym(String acronym) {
        mAcronym = acronym;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public Integer getCitedCount() {
        return mCitedCount;
    }

    public void setCitedCount(Integer citedCount) {
        mCitedCount = citedCount;
    }

    public Integer getDownload6W() {
        return mDownload6W;
    }

    public void setDownload6W(Integer download6W) {
        mDownload6W = download6W;
    }

    public Integer getDownloadAll() {
        return mDownloadAll;
    }

    public void setDownloadAll(Integer downloadAll) {
        mDownloadAll = downloadAll;
    }

    public Integer getTotalPub() {
        return mTotalPub;
    }

    public void setTotalPub(Integer totalPub) {
        mTotalPub = totalPub;
    }

    public Integer getAvail4Downloads() {
        return mAvail4Downloads;
    }

    public void setAvail4Downloads(Integer avail4Downloads) {
        mAvail4Downloads = avail4Downloads;
    }

    public String getMinYear() {
        return mMinYear;
    }

    public void setMinYear(String minYear) {
        mMinYear = minYear;
    }

    public String getMaxYear() {
        return mMaxYear;
    }

    public void setMaxYear(String maxYear) {
        mMaxYear = maxYear;
    }

    public String getAllYears() {
        return mAllYears;
    }

    public void setAllYears(String allYears) {
        mAllYears = allYears;
    }

    public Integer getTotalRecurringMeetings() {
        return mTotalRecurringMeetings;
    }

    public void setTotalRecurringMeetings(Integer totalRecurringMeetings) {
        mTotalRecurringMeetings = totalRecurringMeetings;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object. It
     * is null when the key is absent.
     */
    public List<Meeting> getRecurringMeetings() {
        return mRecurringMeetings;
    }

    public void setRecurringMeetings(List<Meeting> recurringMeetings) {
        mRecurringMeetings = recurringMeetings;
    }

    /**
     * These key constants are shared with the annotations above. Changing one renames the JSON key
     * for both reading and writing.
     */
    public static class Fields {
        public static final String EVENT_ID = "eventId";
        public static final String ACRONYM = "acronym";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String URL = "url";
        public static final String LOGO_URL = "logoUrl";
        public static final String CITED_COUNT = "citedCount";
        public static final String DOWNLOAD6_W = "download6W";
        public static final String DOWNLOAD_ALL = "downloadAll";
        public static final String TOTAL_PUB = "totalPub";
        public static final String AVAIL4_DOWNLOADS = "avail4Downloads";
        public static final String MIN_YEAR = "minYear";
        public static final String MAX_YEAR = "maxYear";
        public static final String ALL_YEARS = "allYears";
        public static final String TOTAL_RECURRING_MEETINGS = "totalRecurringMeetings";
        public static final String RECURRING_MEETINGS = "recurringMeetings";

        protected Fields() {
        }
    }
}
