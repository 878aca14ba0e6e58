/*
 * Holds one profile's article count for one publication year, bound by Gson to the articleCount,
 * profileId and pubYear keys.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsProfileArticleCount {

    public static class Fields {
        public static final String ARTICLE_COUNT = "articleCount";
        public static final String PROFILE_ID = "profileId";
        public static final String PUB_YEAR = "pubYear";

        protected Fields() {
        }
    }

    /**
     * Boxed, so a missing articleCount reads as null rather than 0.
     */
    @SerializedName(Fields.ARTICLE_COUNT)
    private Integer mArticleCount;

    public Integer getArticleCount() {
        return mArticleCount;
    }

    public void setArticleCount(Integer articleCount) {
        mArticleCount = articleCount;
    }

    @SerializedName(Fields.PROFILE_ID)
    private String mProfileId;

    public String getProfileId() {
        return mProfileId;
    }

    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }

    /**
     * An Integer, unlike the String years in the profile and meeting models, so it compares
     * numerically without parsing.
     */
    @SerializedName(Fields.PUB_YEAR)
    private Integer mPubYear;

    public Integer getPubYear() {
        return mPubYear;
    }

    public void setPubYear(Integer pubYear) {
        mPubYear = pubYear;
    }

}
