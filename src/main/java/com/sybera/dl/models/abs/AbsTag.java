/*
 * Pairs a tag string with its category, both read from and written to the JSON keys "tag" and
 * "category" by Gson. Either value is null when its key is absent.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsTag {
    @SerializedName(Fields.TAG)
    private String mTag;
    @SerializedName(Fields.CATEGORY)
    private String mCategory;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public static class Fields {
        public static final String TAG = "tag";
        public static final String CATEGORY = "category";

        protected Fields() {
        }
    }
}
