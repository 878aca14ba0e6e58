/*
 * Maps a person entry from JSON onto fields through Gson, using the key names held in Fields.
 * Names, identifiers, role and picture location are plain Strings, the sort key is a boxed
 * Integer, and a nested Profile object is decoded from the profile key. The getters and setters
 * only read and write the fields, so any consistency between related values is left to the
 * callers.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Profile;
import com.google.gson.annotations.SerializedName;

public abstract class AbsPerson {

    /**
     * Key constants that the SerializedName annotations refer to; renaming a constant's value
     * changes which JSON key the field binds to.
     */
    public static class Fields {
        public static final String AFFILIATION = "affiliation";
        public static final String DISPLAY_NAME = "displayName";
        public static final String EVENT_ID = "eventId";
        public static final String FIRST_NAME = "firstName";
        public static final String INST_ID = "instId";
        public static final String LAST_NAME = "lastName";
        public static final String NAME = "name";
        public static final String PERSON_ID = "personId";
        public static final String PICTURE_URL = "pictureUrl";
        public static final String PROFILE = "profile";
        public static final String PROFILE_ID = "profileId";
        public static final String ROLE = "role";
        public static final String SORT_KEY = "sortKey";

        protected Fields() {
        }
    }

    @SerializedName(Fields.AFFILIATION)
    private String mAffiliation;

    public String getAffiliation() {
        return mAffiliation;
    }

    public void setAffiliation(String affiliation) {
        mAffiliation = affiliation;
    }

    /**
     * displayName is stored independently of firstName and lastName; nothing derives one from the
     * others, so they can disagree.
     */
    @SerializedName(Fields.DISPLAY_NAME)
    private String mDisplayName;

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    @SerializedName(Fields.EVENT_ID)
    private String mEventId;

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    @SerializedName(Fields.FIRST_NAME)
    private String mFirstName;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    @SerializedName(Fields.INST_ID)
    private String mInstId;

    public String getInstId() {
        return mInstId;
    }

    public void setInstId(String instId) {
        mInstId = instId;
    }

    @SerializedName(Fields.LAST_NAME)
    private String mLastName;

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    @SerializedName(Fields.NAME)
    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @SerializedName(Fields.PERSON_ID)
    private String mPersonId;

    public String getPersonId() {
        return mPersonId;
    }

    public void setPersonId(String personId) {
        mPersonId = personId;
    }

    /**
     * Stored as text exactly as received; nothing here checks that it is a well-formed URL.
     */
    @SerializedName(Fields.PICTURE_URL)
    private String mPictureUrl;

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        mPictureUrl = pictureUrl;
    }

    /**
     * Decoded as a nested object from the profile key; the getter returns the same instance, so
     * changes to it are visible through this person.
     */
    @SerializedName(Fields.PROFILE)
    private Profile mProfile;

    public Profile getProfile() {
        return mProfile;
    }

    public void setProfile(Profile profile) {
        mProfile = profile;
    }

    /**
     * A separate key from the nested profile; nothing here keeps the two in step.
     */
    @SerializedName(Fields.PROFILE_ID)
    private String mProfileId;

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    @SerializedName(Fields.ROLE)
    private String mRole;

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    /**
     * Boxed, so a missing sortKey reads as null, and a comparator that unboxes it would throw
     * NullPointerException.
     */
    @SerializedName(Fields.SORT_KEY)
    private Integer mSortKey;

    public Integer getSortKey() {
        return mSortKey;
    }

    public void setSortKey(Integer sortKey) {
        mSortKey = sortKey;
    }

}
