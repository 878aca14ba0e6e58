/*
 * Holds one review: its id, its text, the related Person entries and a list of object id strings,
 * all bound to JSON by Gson through the keys in Fields. Each list stays null when its key is
 * absent, rather than becoming empty.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Person;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsReview {
    @SerializedName(Fields.REVIEW_ID)
    private String mReviewId;
    @SerializedName(Fields.REVIEW)
    private String mReview;
    @SerializedName(Fields.PERSONS)
    private List<Person> mPersons;
    /**
     * Each element must be a JSON string. The ids are kept as plain text and are not resolved to
     * objects here.
     */
    @SerializedName(Fields.OBJECT_IDS)
    private List<String> mObjectIds;

    public String getReviewId() {
        return mReviewId;
    }

    public void setReviewId(String reviewId) {
        mReviewId = reviewId;
    }

    public String getReview() {
        return mReview;
    }

    public void setReview(String review) {
        mReview = review;
    }

    /**
     * Returns the same list instance that was parsed or set, so edits through it change this
     * review.
     */
    public List<Person> getPersons() {
        return mPersons;
    }

    public void setPersons(List<Person> persons) {
        mPersons = persons;
    }

    public List<String> getObjectIds() {
        return mObjectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        mObjectIds = objectIds;
    }

    public static class Fields {
        public static final String REVIEW_ID = "reviewId";
        public static final String REVIEW = "review";
        public static final String PERSONS = "persons";
        public static final String OBJECT_IDS = "objectIds";

        protected Fields() {
        }
    }
}
