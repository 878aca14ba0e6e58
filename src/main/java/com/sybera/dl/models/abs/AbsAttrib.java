/*
 * Base for an attribute record that Gson fills from JSON: an object id, display text, description,
 * type, source, format and a file size, each tied by @SerializedName to a key in Fields. Every
 * field has a plain getter and setter that do no checks.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsAttrib {

	public static class Fields {
		public static final String OBJECT_ID = "objectId";
		public static final String DISPLAY_TEXT = "displayText";
		public static final String DESCRIPTION = "description";
		public static final String TYPE = "type";
		public static final String SOURCE = "source";
		public static final String FILESIZE = "filesize";
		public static final String FORMAT = "format";

		/**
		 * Protected so subclass Fields classes can extend it; the class holds only constants.
		 */
		protected Fields() {
		}
	}

	@SerializedName(Fields.OBJECT_ID)
	private String mObjectId;

	@SerializedName(Fields.DISPLAY_TEXT)
	private String mDisplayText;

	@SerializedName(Fields.DESCRIPTION)
	private String mDescription;

	@SerializedName(Fields.TYPE)
	private String mType;

	@SerializedName(Fields.SOURCE)
	private String mSource;

	/**
	 * Boxed, so a missing filesize key leaves null rather than zero, and unboxing that null into a
	 * long throws NullPointerException.
	 */
	@SerializedName(Fields.FILESIZE)
	private Long mFilesize;

	@SerializedName(Fields.FORMAT)
	private String mFormat;

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	public String getDisplayText() {
		return mDisplayText;
	}

	public void setDisplayText(String displayText) {
		this.mDisplayText = displayText;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		this.mSource = source;
	}

	public Long getFilesize() {
		return mFilesize;
	}

	public void setFilesize(Long filesize) {
		this.mFilesize = filesize;
	}

	public String getFormat() {
		return mFormat;
	}

	public void setFormat(String format) {
		this.mFormat = format;
	}

}
