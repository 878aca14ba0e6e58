/*
 * Holds one publication record that Gson reads from or writes to JSON. Each private field is bound
 * to a key through @SerializedName, and the key text lives in the nested Fields constants. Gson
 * reads and sets the private fields by reflection, so the getters and setters serve only other
 * Java code and never change which keys are used. The class is abstract, so it is only
 * instantiated through a subclass, which inherits these bindings.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.DlNode;
import com.google.gson.annotations.SerializedName;

public abstract class AbsPublication {
    /**
     * Changing a Fields constant renames the JSON key for both parsing and serializing, so the
     * constant must match the payload exactly, including case.
     */
    @SerializedName(Fields.OBJECT_ID)
    private String mObjectId;
    @SerializedName(Fields.OBJECT_TYPE_CD)
    private String mObjectTypeCd;
    @SerializedName(Fields.TYPE)
    private String mType;
    @SerializedName(Fields.ACRONYM)
    private String mAcronym;
    /**
     * This is boxed, so an absent or null "sortKey" stays null. Callers that unbox it to int must
     * check for null first, or they get a NullPointerException.
     */
    @SerializedName(Fields.SORT_KEY)
    private Integer mSortKey;
    @SerializedName(Fields.TITLE)
    private String mTitle;
    @SerializedName(Fields.DESCRIPTION)
    private String mDescription;
    @SerializedName(Fields.DEFUNCT)
    private String mDefunct;
    @SerializedName(Fields.IMAGE)
    private String mImage;
    /**
     * This is parsed as a nested DlNode object, not a string, so the JSON value under "periodical"
     * must be an object or null for the parse to succeed.
     */
    @SerializedName(Fields.PERIODICAL)
    private DlNode mPeriodical;

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public String getObjectTypeCd() {
        return mObjectTypeCd;
    }

    public void setObjectTypeCd(String objectTypeCd) {
        mObjectTypeCd = objectTypeCd;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getAcronym() {
        return mAcronym;
    }

    public void setAcronym(String acronym) {
        mAcronym = acronym;
    }

    public Integer getSortKey() {
        return mSortKey;
    }

    public void setSortKey(Integer sortKey) {
        mSortKey = sortKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDefunct() {
        return mDefunct;
    }

    public void setDefunct(String defunct) {
        mDefunct = defunct;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public DlNode getPeriodical() {
        return mPeriodical;
    }

    public void setPeriodical(DlNode periodical) {
        mPeriodical = periodical;
    }

    /**
     * The constants are compile-time Strings, which lets the annotations above refer to them. The
     * protected constructor blocks instantiation from outside the package and its subclasses but
     * still allows subclassing.
     */
    public static class Fields {
        public static final String OBJECT_ID = "objectId";
        public static final String OBJECT_TYPE_CD = "objectTypeCd";
        public static final String TYPE = "type";
        public static final String ACRONYM = "acronym";
        public static final String SORT_KEY = "sortKey";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String DEFUNCT = "defunct";
        public static final String IMAGE = "image";
        public static final String PERIODICAL = "periodical";

        protected Fields() {
        }
    }
}
