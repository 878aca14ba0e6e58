/*
 * Holds one sponsor entry with its id, name, abbr, url and role as Strings, mapped to JSON keys by
 * Gson through Fields. A missing key leaves the corresponding getter returning null.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsSponsor {
    @SerializedName(Fields.SPONSOR_ID)
    private String mSponsorId;
    @SerializedName(Fields.NAME)
    private String mName;
    @SerializedName(Fields.ABBR)
    private String mAbbr;
    @SerializedName(Fields.URL)
    private String mUrl;
    /**
     * The role is free text, and no set of allowed values is enforced here.
     */
    @SerializedName(Fields.ROLE)
    private String mRole;

    public String getSponsorId() {
        return mSponsorId;
    }

    public void setSponsorId(String sponsorId) {
        mSponsorId = sponsorId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAbbr() {
        return mAbbr;
    }

    public void setAbbr(String abbr) {
        mAbbr = abbr;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    /**
     * These key constants are used by the annotations above. The protected constructor permits
     * subclassing but not direct instantiation from outside the package.
     */
    public static class Fields {
        public static final String SPONSOR_ID = "sponsorId";
        public static final String NAME = "name";
        public static final String ABBR = "abbr";
        public static final String URL = "url";
        public static final String ROLE = "role";

        protected Fields() {
        }
    }
}
