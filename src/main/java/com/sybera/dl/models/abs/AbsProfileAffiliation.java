/*
 * Ties a profile to an institution for a span of years, with fields bound by Gson to the keys in
 * Fields. The institution appears both as an instId string and as a nested Institution object
 * decoded from the institution key.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Institution;
import com.google.gson.annotations.SerializedName;

/**
 * Description of ProfileAffiliation
 */
public abstract class AbsProfileAffiliation {

    public static class Fields {
        public static final String END_YEAR = "endYear";
        public static final String INSTITUTION = "institution";
        public static final String INST_ID = "instId";
        public static final String PROFILE_ID = "profileId";
        public static final String START_YEAR = "startYear";

        protected Fields() {
        }
    }

    /**
     * Years are Strings here, unlike the Integer years of the bibliometric models, so they must be
     * parsed before any numeric comparison.
     */
    @SerializedName(Fields.END_YEAR)
    private String mEndYear;

    public String getEndYear() {
        return mEndYear;
    }

    public void setEndYear(String endYear) {
        mEndYear = endYear;
    }

    @SerializedName(Fields.INST_ID)
    private String mInstId;

    public String getInstId() {
        return mInstId;
    }

    public void setInstId(String instId) {
        mInstId = instId;
    }

    @SerializedName(Fields.PROFILE_ID)
    private String mProfileId;

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    @SerializedName(Fields.START_YEAR)
    private String mStartYear;

    public String getStartYear() {
        return mStartYear;
    }

    public void setStartYear(String startYear) {
        mStartYear = startYear;
    }

    /**
     * Decoded as a nested object; nothing here keeps it in step with instId.
     */
    @SerializedName(Fields.INSTITUTION)
    private Institution mInstitution;

    public Institution getInstitution() {
        return mInstitution;
    }

    public void setInstitution(Institution institution) {
        mInstitution = institution;
    }

}
