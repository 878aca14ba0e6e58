/*
 * Base for a binder record as Gson reads it from JSON: id, client number, name, a time stamp, a
 * note with its edit date, and an object count. Every field is linked by @SerializedName to a key
 * constant in Fields and has a plain getter and setter with no checks.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsBinder {

	public static class Fields {
		public static final String BINDER_ID = "binderId";
		public static final String CLIENT_NO = "clientNo";
		public static final String NAME = "name";
		public static final String TD_STAMP = "tdStamp";
		public static final String NOTE_EDIT_DATE = "noteEditDate";
		public static final String NOTE = "note";
		public static final String BINDER_OBJECT_COUNT = "binderObjectCount";

		protected Fields() {
		}
	}

	@SerializedName(Fields.BINDER_ID)
	private String mBinderId;

	@SerializedName(Fields.CLIENT_NO)
	private String mClientNo;

	@SerializedName(Fields.NAME)
	private String mName;

	/**
	 * The time stamp and the note edit date are kept as raw strings; nothing here parses them.
	 */
	@SerializedName(Fields.TD_STAMP)
	private String mTdStamp;

	@SerializedName(Fields.NOTE_EDIT_DATE)
	private String mNoteEditDate;

	@SerializedName(Fields.NOTE)
	private String mNote;

	/**
	 * Boxed, so a binder whose JSON lacks binderObjectCount reports null rather than zero.
	 */
	@SerializedName(Fields.BINDER_OBJECT_COUNT)
	private Integer mBinderObjectCount;

	public String getBinderId() {
		return mBinderId;
	}

	public void setBinderId(String binderId) {
		this.mBinderId = binderId;
	}

	public String getClientNo() {
		return mClientNo;
	}

	public void setClientNo(String clientNo) {
		this.mClientNo = clientNo;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getTdStamp() {
		return mTdStamp;
	}

	public void setTdStamp(String tdStamp) {
		this.mTdStamp = tdStamp;
	}

	public String getNoteEditDate() {
		return mNoteEditDate;
	}

	public void setNoteEditDate(String noteEditDate) {
		this.mNoteEditDate = noteEditDate;
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String note) {
		this.mNote = note;
	}

	public Integer getBinderObjectCount() {
		return mBinderObjectCount;
	}

	public void setBinderObjectCount(Integer binderObjectCount) {
		this.mBinderObjectCount = binderObjectCount;
	}

}
