/*
 * Maps a profile's JSON object onto fields through Gson, using the SerializedName keys collected
 * in Fields. Names, contact and homepage details, identifiers and year bounds are all Strings, and
 * affiliations are decoded as a nested list of ProfileAffiliation objects. Each getter returns its
 * field as stored and each setter overwrites it without checks, and Gson sets the fields directly
 * by reflection, so the setters play no part in decoding. Any key absent from the input leaves its
 * field null.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.ProfileAffiliation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A class containing meta data about a Profile (author) entity.
 *
 */
public abstract class AbsProfile {

    /**
     * Key constants used by the annotations below; code that builds or reads this JSON by hand can
     * use the same names so the keys stay in agreement.
     */
    public static class Fields {
        public static final String ALL_YEARS = "allYears";
        public static final String DISPLAY_NAME = "displayName";
        public static final String EMAIL = "email";
        public static final String FIRST_NAME = "firstName";
        public static final String HOMEPAGE_DESC = "homepageDesc";
        public static final String HOMEPAGE_URL = "homepageUrl";
        public static final String LAST_NAME = "lastName";
        public static final String MAX_YEAR = "maxYear";
        public static final String MIDDLE_NAME = "middleName";
        public static final String MIN_YEAR = "minYear";
        public static final String PICTURE_URL = "pictureUrl";
        public static final String PRIMARY_ID = "primaryId";
        public static final String PROFILE_AFFILIATIONS = "profileAffiliations";
        public static final String PROFILE_ID = "profileId";

        protected Fields() {
        }
    }


    @SerializedName(Fields.ALL_YEARS)
    private String mAllYears;

    public String getAllYears() {
        return mAllYears;
    }

    public void setAllYears(String allYears) {
        mAllYears = allYears;
    }

    /**
     * Stored independently of the first, middle and last names; nothing combines them into this
     * value.
     */
    @SerializedName(Fields.DISPLAY_NAME)
    private String mDisplayName;

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Kept as plain text; nothing here checks its format.
     */
    @SerializedName(Fields.EMAIL)
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    @SerializedName(Fields.FIRST_NAME)
    private String mFirstName;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    @SerializedName(Fields.HOMEPAGE_DESC)
    private String mHomepageDesc;

    public String getHomepageDesc() {
        return mHomepageDesc;
    }

    public void setHomepageDesc(String homepageDesc) {
        mHomepageDesc = homepageDesc;
    }

    /**
     * homepageUrl and homepageDesc are separate keys, and either can be present without the other.
     */
    @SerializedName(Fields.HOMEPAGE_URL)
    private String mHomepageUrl;

    public String getHomepageUrl() {
        return mHomepageUrl;
    }

    public void setHomepageUrl(String homepageUrl) {
        mHomepageUrl = homepageUrl;
    }

    @SerializedName(Fields.LAST_NAME)
    private String mLastName;

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /**
     * Stored as text like minYear, so ordering them with compareTo is lexical; for example "999"
     * compares greater than "1999".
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
     * Can be null when the key is absent, so code that joins name parts has to skip it in that
     * case.
     */
    @SerializedName(Fields.MIDDLE_NAME)
    private String mMiddleName;

    public String getMiddleName() {
        return mMiddleName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    @SerializedName(Fields.MIN_YEAR)
    private String mMinYear;

    public String getMinYear() {
        return mMinYear;
    }

    public void setMinYear(String minYear) {
        mMinYear = minYear;
    }

    @SerializedName(Fields.PICTURE_URL)
    private String mPictureUrl;

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        mPictureUrl = pictureUrl;
    }

    /**
     * primaryId and profileId are independent fields; no relation between them is enforced here.
     */
    @SerializedName(Fields.PRIMARY_ID)
    private String mPrimaryId;

    public String getPrimaryId() {
        return mPrimaryId;
    }

    public void setPrimaryId(String primaryId) {
        mPrimaryId = primaryId;
    }

    /**
     * The getter hands back the stored list itself, so adding or removing affiliations through it
     * changes this profile.
     */
    @SerializedName(Fields.PROFILE_AFFILIATIONS)
    private List<ProfileAffiliation> mProfileAffiliations;

    public List<ProfileAffiliation> getProfileAffiliations() {
        return mProfileAffiliations;
    }

    public void setProfileAffiliations(List<ProfileAffiliation> profileAffiliations) {
        mProfileAffiliations = profileAffiliations;
    }

    @SerializedName(Fields.PROFILE_ID)
    private String mProfileId;

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

}
