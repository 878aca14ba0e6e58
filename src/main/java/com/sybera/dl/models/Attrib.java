/*
 * Describes one attachment of an item: its type, format, download status and click state. It can
 * travel between Android components as a Parcelable. setStatus keeps clickability in step with the
 * status, so only a download in progress makes the item unclickable. The three constructors each
 * fill a different subset of fields. Only the strings written in writeToParcel survive a round
 * trip through a Parcel.
 */
package com.sybera.dl.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.R;
import com.sybera.dl.models.abs.AbsAttrib;
import com.telrelor.commons.Logger;

public class Attrib extends AbsAttrib implements Parcelable {

    /**
     * Each constant carries the lowercase format string it stands for, returned by getValue.
     */
    public static enum AttribFormats {
        YOUTUBE("youtube"), JPG("jpg"), PNG("png"), GIF("gif"), PDF("pdf"), HTML("html"),
        ACM_EBOOK("acm-ebook"), DIGITAL_EDITION("digital edition"), EXTERNAL("external"),
        EXTERNAL_PDF("external_pdf"), SAFARI("safari");

        private String mValue;

        AttribFormats(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static enum AttribTypes {
        /**
         * Each type carries its lowercase name and a drawable resource id; ABSTRACT_VIDEO and
         * SUPPLEMENT hold -1 instead of a drawable, so callers must check the value before using
         * getResId as a resource.
         */
        FRONTMATTER("frontmatter", R.drawable.article_download_front_back_icon), BACKMATTER(
                "backmatter", R.drawable.article_download_front_back_icon), FULLTEXT("fulltext",
                R.drawable.article_download_fulltext_icon), ABSTRACT_VIDEO("abstract_video", -1), SUPPLEMENT(
                "supplement", -1);

        private String mValue;
        private int mResId;

        AttribTypes(String value, int resId) {
            mValue = value;
            mResId = resId;
        }

        public String getValue() {
            return mValue;
        }

        public int getResId() {
            return mResId;
        }
    }

    private Status mStatus;
    private AttribFormats mAttribFormat;
    private AttribTypes mAttribType;
    private String mImageUrl;
    /**
     * Starts true and is reset by setStatus on every call; nothing else in this class changes it.
     */
    private boolean mIsClickable = true;
    private boolean mIsExternalLink;
    /**
     * Stays zero until setClickTimestamp is called; the class only stores this value and never
     * reads it.
     */
    private long mClickTimestamp = 0;

    /**
     * DOWNLOADED and LINK both display as Open, so the display string alone cannot tell them
     * apart.
     */
    public static enum Status {
        DOWNLOADED("Open"), LINK("Open"), NOT_DOWNLOADED("Download"), DOWNLOADING("Downloading");
        private String mDisplayString;

        Status(String displayString) {
            mDisplayString = displayString;
        }

        public String toDisplay() {
            return mDisplayString;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // // Getters & Setters //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    public void setStatus(Status status) {
        this.mStatus = status;
        // Only DOWNLOADING clears the clickable flag; every other status, null included, sets it
        // back to true.
        if (mStatus == Status.DOWNLOADING) {
            Logger.d("should be not clickable");
            mIsClickable = false;
        } else {
            mIsClickable = true;
        }
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public AttribFormats getAttribFormat() {
        return mAttribFormat;
    }

    public AttribTypes getAttribType() {
        return mAttribType;
    }

    public boolean getIsExternalLink() {
        return mIsExternalLink;
    }

    public boolean isClickable() {
        return mIsClickable;
    }

    /**
     * Compares the input with enum constant names, ignoring case, so "FullText" yields FULLTEXT.
     * ABSTRACT_VIDEO and SUPPLEMENT are never returned, and any other string falls back to
     * FULLTEXT. A null input throws NullPointerException at the first comparison.
     */
    public static AttribTypes getAttribType(String type) {
        if (type.equalsIgnoreCase(AttribTypes.FULLTEXT.name())) {
            return AttribTypes.FULLTEXT;
        } else if (type.equalsIgnoreCase(AttribTypes.FRONTMATTER.name())) {
            return AttribTypes.FRONTMATTER;
        } else if (type.equalsIgnoreCase(AttribTypes.BACKMATTER.name())) {
            return AttribTypes.BACKMATTER;
        }
        return AttribTypes.FULLTEXT;
    }

    public void setClickTimestamp(long timestamp) {
        mClickTimestamp = timestamp;
    }

    public long getClickTimestamp() {
        return mClickTimestamp;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // // Constructors //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    public Attrib(String objectId, AttribTypes attribType, String type, String format,
            String source, String displayText, String description, boolean externalLink,
            long filesize) {
        // Fills type, text and size fields through the inherited setters; mAttribFormat, mImageUrl
        // and mStatus stay null.
        setObjectId(objectId);
        mAttribType = attribType;
        setDisplayText(displayText);
        setDescription(description);
        setType(type);
        setFormat(format);
        setSource(source);
        mIsExternalLink = externalLink;
        setFilesize(filesize);
    }

    public Attrib(String objectId, String image, AttribFormats attribFormat, String type,
            String imageUrl) {
        // The image argument becomes the type and the type argument becomes the source;
        // mAttribType, display text and description stay unset.
        setObjectId(objectId);
        setType(image);
        mAttribFormat = attribFormat;
        setSource(type);
        mImageUrl = imageUrl;
    }

    public Attrib(String objectId, String type, String format) {
        // The format argument is stored as the source, and the inherited format value is left
        // unset.
        setObjectId(objectId);
        setType(type);
        setSource(format);
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them: object id, display text,
     * description, type, source, format. Changing one order without the other puts values into the
     * wrong fields.
     */
    public Attrib(Parcel in) {
        setObjectId(in.readString());
        setDisplayText(in.readString());
        setDescription(in.readString());
        setType(in.readString());
        setSource(in.readString());
        setFormat(in.readString());
    }

    public static final Parcelable.Creator<Attrib> CREATOR = new Parcelable.Creator<Attrib>() {

        @Override
        public Attrib createFromParcel(Parcel in) {
            return new Attrib(in);
        }

        @Override
        public Attrib[] newArray(int size) {
            return new Attrib[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Only these six strings are written. Status, both enums, image URL, the external-link
        // flag, filesize and click timestamp are not, so an unparceled copy has them at defaults
        // and is clickable.
        dest.writeString(getObjectId());
        dest.writeString(getDisplayText());
        dest.writeString(getDescription());
        dest.writeString(getType());
        dest.writeString(getSource());
        dest.writeString(getFormat());
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // // Helper-Classes //
    // ////////////////////////////////////////////////////////////////////////////////////////////

    public static class Fields extends AbsAttrib.Fields {
        /**
         * JSON key for the image, added to the keys inherited from the base Fields.
         */
        public static final String IMAGE = "image";
    }

}
