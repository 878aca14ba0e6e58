/*
 * Holds one publisher record whose private fields Gson binds to the JSON keys in Fields, with
 * plain getters and setters over those fields. All five values are Strings and stay null when
 * their key is absent.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsPublisher {
    @SerializedName(Fields.PUBLISHER_ID)
    private String mPublisherId;
    @SerializedName(Fields.NAME)
    private String mName;
    @SerializedName(Fields.CITE)
    private String mCite;
    @SerializedName(Fields.COUNTRY)
    private String mCountry;
    /**
     * The value is stored as received, and nothing here checks that the text is a well-formed URL.
     */
    @SerializedName(Fields.URL)
    private String mUrl;

    public String getPublisherId() {
        return mPublisherId;
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCite() {
        return mCite;
    }

    public void setCite(String cite) {
        mCite = cite;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * These key constants are shared by the annotations. The protected constructor allows
     * subclassing while blocking direct instantiation from outside the package.
     */
    public static class Fields {
        public static final String PUBLISHER_ID = "publisherId";
        public static final String NAME = "name";
        public static final String CITE = "cite";
        public static final String COUNTRY = "country";
        public static final String URL = "url";

        protected Fields() {
        }
    }
}
