/*
 * Base for one article reference as Gson reads it: five string fields, each bound by
 * @SerializedName to a key constant in the nested Fields class, with plain getters and setters.
 * Subclass Fields classes extend this one, so the key constants can also be reached through the
 * concrete type.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsArticleReference {

	public static class Fields {
		public static final String TEXT_DATA = "textData";
		public static final String REF_DSP_STRING = "refDspString";
		public static final String REF_OBJECT_PID = "refObjectPID";
		public static final String REF_DOI = "refDOI";
		public static final String REF_OBJECT_ID = "refObjectId";

		/**
		 * Protected so subclass Fields classes can extend it; the class holds only constants.
		 */
		protected Fields() {
		}
	}

	@SerializedName(Fields.TEXT_DATA)
	private String mTextData;

	@SerializedName(Fields.REF_DSP_STRING)
	private String mRefDspString;

	@SerializedName(Fields.REF_OBJECT_PID)
	private String mRefObjectPID;

	@SerializedName(Fields.REF_DOI)
	private String mRefDOI;

	/**
	 * Like the other four fields, this stays null when its key is missing from the JSON.
	 */
	@SerializedName(Fields.REF_OBJECT_ID)
	private String mRefObjectId;

	public String getTextData() {
		return mTextData;
	}

	public void setTextData(String textData) {
		this.mTextData = textData;
	}

	public String getRefDspString() {
		return mRefDspString;
	}

	public void setRefDspString(String refDspString) {
		this.mRefDspString = refDspString;
	}

	public String getRefObjectPID() {
		return mRefObjectPID;
	}

	public void setRefObjectPID(String refObjectPID) {
		this.mRefObjectPID = refObjectPID;
	}

	public String getRefDOI() {
		return mRefDOI;
	}

	public void setRefDOI(String refDOI) {
		this.mRefDOI = refDOI;
	}

	public String getRefObjectId() {
		return mRefObjectId;
	}

	public void setRefObjectId(String refObjectId) {
		this.mRefObjectId = refObjectId;
	}

}
