/*
 * Carries one conference map as Gson reads it, with read-only getters and the JSON keys gathered
 * in Fields.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped conference map; url is the absolute address of its PDF.
 */
public abstract class AbsMapList {
    /**
     * Fields whose keys are absent from the JSON stay null; nothing here checks that url is set
     * before it is used.
     */
    @SerializedName(Fields.EVENT_ID)
    private String mEventId;
    @SerializedName(Fields.TITLE)
    private String mTitle;
    @SerializedName(Fields.DESCRIPTION)
    private String mDescription;
    @SerializedName(Fields.URL)
    private String mUrl;
    /**
     * Boxed so a missing offset stays null instead of the valid offset zero.
     */
    @SerializedName(Fields.UTC_OFFSET)
    private Long mUtcOffset;

    public String getEventId() {
        return mEventId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * May be null. Callers must check before unboxing, or the unboxing throws
     * NullPointerException.
     */
    public Long getUtcOffset() {
        return mUtcOffset;
    }

    public static class Fields {
        public static final String EVENT_ID = "eventId";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String URL = "url";
        public static final String UTC_OFFSET = "utcOffset";

        protected Fields() {
        }
    }
}
