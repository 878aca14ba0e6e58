/*
 * Base for one citation as Gson reads it: the citing object id, the referenced object id and PID,
 * a display string, a sequence number and a nested CitationReferenceKey object, each bound to a
 * key in Fields. All accessors are plain assignments and returns with no checks.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.CitationReferenceKey;
import com.google.gson.annotations.SerializedName;

public abstract class AbsCitation {

	public static class Fields {
		public static final String REF_OBJECT_ID = "refObjectId";
		public static final String OBJ_DSP_STRING = "objDspString";
		public static final String REF_OBJECT_PID = "refObjectPID";
		public static final String OBJECT_ID = "objectId";
		public static final String REF_SEQ_NO = "refSeqNo";
		public static final String CITATION_REFERENCE_KEY = "citationReferenceKey";

		/**
		 * Protected so subclass Fields classes can extend it; the class holds only constants.
		 */
		protected Fields() {
		}
	}

	@SerializedName(Fields.REF_OBJECT_ID)
	private String mRefObjectId;

	@SerializedName(Fields.OBJ_DSP_STRING)
	private String mObjDspString;

	@SerializedName(Fields.REF_OBJECT_PID)
	private String mRefObjectPID;

	@SerializedName(Fields.OBJECT_ID)
	private String mObjectId;

	/**
	 * Boxed, so a citation without refSeqNo holds null rather than zero.
	 */
	@SerializedName(Fields.REF_SEQ_NO)
	private Integer mRefSeqNo;

	/**
	 * Read as a nested JSON object; it is null when the key is absent.
	 */
	@SerializedName(Fields.CITATION_REFERENCE_KEY)
	private CitationReferenceKey mCitationReferenceKey;

	public String getRefObjectId() {
		return mRefObjectId;
	}

	public void setRefObjectId(String refObjectId) {
		this.mRefObjectId = refObjectId;
	}

	public String getObjDspString() {
		return mObjDspString;
	}

	public void setObjDspString(String objDspString) {
		this.mObjDspString = objDspString;
	}

	public String getRefObjectPID() {
		return mRefObjectPID;
	}

	public void setRefObjectPID(String refObjectPID) {
		this.mRefObjectPID = refObjectPID;
	}

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	public Integer getRefSeqNo() {
		return mRefSeqNo;
	}

	public void setRefSeqNo(Integer refSeqNo) {
		this.mRefSeqNo = refSeqNo;
	}

	public CitationReferenceKey getCitationReferenceKey() {
		return mCitationReferenceKey;
	}

	public void setCitationReferenceKey(
			CitationReferenceKey citationReferenceKey) {
		this.mCitationReferenceKey = citationReferenceKey;
	}

}
