/*
 * Describes one time slot linked to an event by eventId, with start and end times as Strings and a
 * numeric utcOffset, all bound by Gson to the keys in Fields. The times are not parsed or compared
 * here, so any conversion that uses the offset is up to the caller.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsTimeslot {
    @SerializedName(Fields.START_TIME)
    private String mStartTime;
    @SerializedName(Fields.END_TIME)
    private String mEndTime;
    @SerializedName(Fields.TIMESLOT_ID)
    private String mTimeslotId;
    @SerializedName(Fields.EVENT_ID)
    private String mEventId;
    /**
     * This is a Long, so values beyond the int range still parse. The code does not fix the unit
     * of the offset, and an absent key gives null.
     */
    @SerializedName(Fields.UTC_OFFSET)
    private Long mUtcOffset;

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getTimeslotId() {
        return mTimeslotId;
    }

    public void setTimeslotId(String timeslotId) {
        mTimeslotId = timeslotId;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public Long getUtcOffset() {
        return mUtcOffset;
    }

    public void setUtcOffset(Long utcOffset) {
        mUtcOffset = utcOffset;
    }

    /**
     * These key constants are shared by the annotations. Changing one renames the JSON key for
     * both parsing and serializing.
     */
    public static class Fields {
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String EVENT_ID = "eventId";
        public static final String UTC_OFFSET = "utcOffset";
    }
}
