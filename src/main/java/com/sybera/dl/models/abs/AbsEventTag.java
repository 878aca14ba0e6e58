package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped tags of one meeting timeslot, keyed like the eventtag table columns.
 */
public abstract class AbsEventTag {
    @SerializedName(Fields.MEETING_ID)
    private String mMeetingId;
    @SerializedName(Fields.TIMESLOT_ID)
    private String mTimeslotId;
    @SerializedName(Fields.TAGS)
    private String mTags;
    @SerializedName(Fields.EVENT_ID)
    private String mEventId;

    public String getMeetingId() {
        return mMeetingId;
    }

    public String getTimeslotId() {
        return mTimeslotId;
    }

    public String getTags() {
        return mTags;
    }

    public String getEventId() {
        return mEventId;
    }

    public static class Fields {
        public static final String MEETING_ID = "meetingId";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String TAGS = "tags";
        public static final String EVENT_ID = "eventId";

        protected Fields() {
        }
    }
}
