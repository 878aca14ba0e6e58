/*
 * Holds one comment as Gson fills it from the server's JSON, with one read-only getter per field.
 * Fields gathers the JSON keys so other code can name them.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped comment on an article. The time stamp stays a string, as the server sends it.
 */
public abstract class AbsComment {
    /**
     * Gson sets these fields by reflection; any key missing from the JSON leaves its field null.
     */
    @SerializedName(Fields.COMMENT_ID)
    private String mCommentId;
    @SerializedName(Fields.NAME)
    private String mName;
    @SerializedName(Fields.EMAIL)
    private String mEmail;
    @SerializedName(Fields.SUBJECT)
    private String mSubject;
    @SerializedName(Fields.CONTENT)
    private String mContent;
    @SerializedName(Fields.TIME_STAMP)
    private String mTimeStamp;
    /**
     * Id of the object the comment belongs to, kept as the raw string; nothing here parses or
     * checks it.
     */
    @SerializedName(Fields.OBJECT_ID)
    private String mObjectId;

    public String getCommentId() {
        return mCommentId;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getContent() {
        return mContent;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public static class Fields {
        public static final String COMMENT_ID = "commentId";
        public static final String NAME = "name";
        public static final String EMAIL = "email";
        public static final String SUBJECT = "subject";
        public static final String CONTENT = "content";
        public static final String TIME_STAMP = "timeStamp";
        public static final String OBJECT_ID = "objectId";

        /**
         * Protected, so subclasses can extend Fields with more keys while code outside the package
         * and its subclasses cannot create instances.
         */
        protected Fields() {
        }
    }
}
