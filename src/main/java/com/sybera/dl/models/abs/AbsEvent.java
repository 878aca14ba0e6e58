/*
 * Holds one event as Gson decodes it from JSON: its eventId, conferenceId, acronym and title,
 * place details from facility down to country plus a lat and long pair, start and end dates, links
 * and a logo, and nested Person and Timeslot lists. Each field is bound to its key by
 * @SerializedName, and the getters and setters only read or replace that field. Fields repeats the
 * keys as constants, and any key absent from the input leaves its field null.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Person;
import com.sybera.dl.models.Timeslot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Abstract, so only a subclass is created; Gson includes these inherited fields when it decodes
 * one.
 */
public abstract class AbsEvent {

    @SerializedName("acronym")
    private String mAcronym;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("city")
    private String mCity;

    @SerializedName("conferenceId")
    private String mConferenceId;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("description")
    private String mDescription;

    /**
     * endDate and startDate are raw Strings; the class neither parses them nor checks that the end
     * is not before the start.
     */
    @SerializedName("endDate")
    private String mEndDate;

    @SerializedName("eventId")
    private String mEventId;

    @SerializedName("facility")
    private String mFacility;

    /**
     * Boxed Double, so a missing lat stays null and remains distinguishable from a real 0.0
     * coordinate.
     */
    @SerializedName("lat")
    private Double mLatitude;

    @SerializedName("logoUrl")
    private String mLogoUrl;

    /**
     * long is a Java keyword, so the annotation binds the JSON key long to mLongtitude.
     */
    @SerializedName("long")
    private Double mLongtitude;

    @SerializedName("persons")
    private List<Person> mPersons;

    @SerializedName("startDate")
    private String mStartDate;

    @SerializedName("state")
    private String mState;

    /**
     * A list here, while AbsEventMeeting binds the same timeslots key to one Timeslot object.
     */
    @SerializedName("timeslots")
    private List<Timeslot> mTimeslots;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("urlDsp")
    private String mUrlDsp;

    /**
     * Boxed Long with no conversion or time-zone handling here. Absent input leaves null, and
     * unboxing that to long throws NullPointerException.
     */
    @SerializedName("utcOffset")
    private Long mUtcOffset;

    public String getEventId() {
        return this.mEventId;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    public String getAcronym() {
        return this.mAcronym;
    }

    public void setAcronym(String acronym) {
        this.mAcronym = acronym;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getFacility() {
        return this.mFacility;
    }

    public void setFacility(String facility) {
        this.mFacility = facility;
    }

    public String getCity() {
        return this.mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getState() {
        return this.mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrlDsp() {
        return this.mUrlDsp;
    }

    public void setUrlDsp(String urlDsp) {
        this.mUrlDsp = urlDsp;
    }

    public String getLogoUrl() {
        return this.mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getConferenceId() {
        return this.mConferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.mConferenceId = conferenceId;
    }

    public String getStartDate() {
        return this.mStartDate;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public String getEndDate() {
        return this.mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    /**
     * Returns the stored list itself, so edits through it change this event; it is null if persons
     * was absent.
     */
    public List<Person> getPersons() {
        return this.mPersons;
    }

    public void setPersons(List<Person> persons) {
        this.mPersons = persons;
    }

    public List<Timeslot> getTimeslots() {
        return this.mTimeslots;
    }

    public void setTimeslots(List<Timeslot> timeslots) {
        this.mTimeslots = timeslots;
    }

    /**
     * Latitude and longitude are independent fields, so one can be null while the other holds a
     * value.
     */
    public Double getLatitude() {
        return this.mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    public Double getLongtitude() {
        return this.mLongtitude;
    }

    public void setLongtitude(Double longtitude) {
        this.mLongtitude = longtitude;
    }

    public Long getUtcOffset() {
        return this.mUtcOffset;
    }

    public void setUtcOffset(Long utcOffset) {
        this.mUtcOffset = utcOffset;
    }

    public static class Fields {
        public static final String ACRONYM = "acronym";
        public static final String ADDRESS = "address";
        public static final String CITY = "city";
        public static final String CONFERENCE_ID = "conferenceId";
        public static final String COUNTRY = "country";
        public static final String DESCRIPTION = "description";
        public static final String END_DATE = "endDate";
        public static final String EVENT_ID = "eventId";
        public static final String FACILITY = "facility";
        public static final String LAT = "lat";
        public static final String LOGO_URL = "logoUrl";
        /**
         * This is the JSON key, not the field name, which is why it reads long.
         */
        public static final String LONG = "long";
        public static final String PERSONS = "persons";
        public static final String START_DATE = "startDate";
        public static final String STATE = "state";
        public static final String TIMESLOTS = "timeslots";
        public static final String TITLE = "title";
        public static final String URL = "url";
        public static final String URL_DSP = "urlDsp";
        public static final String UTC_OFFSET = "utcOffset";

        /**
         * Protected, so outside this package only a subclass can call it.
         */
        protected Fields() {
        }
    }

}
