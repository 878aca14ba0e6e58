/*
 * Holds one meeting as Gson decodes it from JSON: its meetingId and timeslotId, type, title, room
 * and description, a list of tag strings, a list of Person objects and a single nested Timeslot.
 * The getters and setters only read or replace one field each, and Fields names the JSON keys.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Person;
import com.sybera.dl.models.Timeslot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsEventMeeting {
    @SerializedName("description")
    private String mDescription;

    /**
     * The tags key decodes into plain strings and lands in mEventTags, whose accessors are
     * getmEventTags and setmEventTags.
     */
    @SerializedName("tags")
    private List<String> mEventTags;

    @SerializedName("meetingId")
    private String mMeetingId;

    @SerializedName("meetingType")
    private String mMeetingType;

    @SerializedName("persons")
    private List<Person> mPersons;

    @SerializedName("room")
    private String mRoom;

    /**
     * timeslotId and the nested timeslots object are filled from separate keys, and the class
     * never checks that they agree.
     */
    @SerializedName("timeslotId")
    private String mTimeslotId;

    /**
     * One Timeslot, not a list as in AbsEvent, so Gson expects a JSON object under timeslots and
     * throws JsonSyntaxException if it finds an array.
     */
    @SerializedName("timeslots")
    private Timeslot mTimeslots;

    @SerializedName("title")
    private String mTitle;


    public List<String> getmEventTags() {
        return mEventTags;
    }

    public void setmEventTags(List<String>mEventTags){
        this.mEventTags=mEventTags;
    }
    public String getMeetingType() {
        return this.mMeetingType;
    }

    public void setMeetingType(String meetingType) {
        this.mMeetingType = meetingType;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getRoom() {
        return this.mRoom;
    }

    public void setRoom(String room) {
        this.mRoom = room;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getTimeslotId() {
        return this.mTimeslotId;
    }

    public void setTimeslotId(String timeslotId) {
        this.mTimeslotId = timeslotId;
    }

    public List<Person> getPersons() {
        return this.mPersons;
    }

    public void setPersons(List<Person> persons) {
        this.mPersons = persons;
    }

    public String getMeetingId() {
        return this.mMeetingId;
    }

    public void setMeetingId(String meetingId) {
        this.mMeetingId = meetingId;
    }

    public Timeslot getTimeslots() {
        return this.mTimeslots;
    }

    public void setTimeslots(Timeslot timeslots) {
        this.mTimeslots = timeslots;
    }

    /**
     * Declares no constructor, so unlike the other Fields classes it gets the public default one.
     */
    public static class Fields {
        public static final String DESCRIPTION = "description";
        public static final String MEETING_ID = "meetingId";
        public static final String MEETING_TYPE = "meetingType";
        public static final String PERSONS = "persons";
        public static final String ROOM = "room";
        public static final String TIMESLOTS = "timeslots";
        public static final String TITLE = "title";
        public static final String TAGS = "tags";
        public static final String TIMESLOT_ID = "timeslotId";
    }
}
