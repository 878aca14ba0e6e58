/*
 * Base for one entry inside a binder, as Gson reads it: ids for the object, its parent and the
 * binder, a note with its edit date, a time stamp, who added it, and a nested DlNode. The dlNode
 * key is read as a whole DlNode object, which Gson builds from the nested JSON. Each field has a
 * plain getter and setter.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.DlNode;
import com.google.gson.annotations.SerializedName;

public abstract class AbsBinderDlNode {

	public static class Fields {
		public static final String OBJECT_ID = "objectId";
		public static final String PARENT_ID = "parentId";
		public static final String NOTE = "note";
		public static final String BINDER_ID = "binderId";
		public static final String TD_STAMP = "tdStamp";
		public static final String NOTE_EDIT_DATE = "noteEditDate";
		public static final String ADDED_BY = "addedBy";
		public static final String DL_NODE = "dlNode";

		/**
		 * Protected so subclass Fields classes can extend it; the class holds only constants.
		 */
		protected Fields() {
		}
	}

	@SerializedName(Fields.OBJECT_ID)
	private String mObjectId;

	@SerializedName(Fields.PARENT_ID)
	private String mParentId;

	@SerializedName(Fields.NOTE)
	private String mNote;

	@SerializedName(Fields.BINDER_ID)
	private String mBinderId;

	/**
	 * Kept as a raw string, like the note edit date; nothing here parses it.
	 */
	@SerializedName(Fields.TD_STAMP)
	private String mTdStamp;

	@SerializedName(Fields.NOTE_EDIT_DATE)
	private String mNoteEditDate;

	@SerializedName(Fields.ADDED_BY)
	private String mAddedBy;

	/**
	 * Null when the JSON has no dlNode object, so callers that read node details must check it
	 * first.
	 */
	@SerializedName(Fields.DL_NODE)
	private DlNode mDlNode;

	public String getParentId() {
		return mParentId;
	}

	public void setParentId(String parentId) {
		this.mParentId = parentId;
	}

	public DlNode getDlNode() {
		return mDlNode;
	}

	public void setDlNode(DlNode dlNode) {
		this.mDlNode = dlNode;
	}

	public String getTdStamp() {
		return mTdStamp;
	}

	public void setTdStamp(String tdStamp) {
		this.mTdStamp = tdStamp;
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String note) {
		this.mNote = note;
	}

	public String getAddedBy() {
		return mAddedBy;
	}

	public void setAddedBy(String addedBy) {
		this.mAddedBy = addedBy;
	}

	public String getNoteEditDate() {
		return mNoteEditDate;
	}

	public void setNoteEditDate(String noteEditDate) {
		this.mNoteEditDate = noteEditDate;
	}

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	public String getBinderId() {
		return mBinderId;
	}

	public void setBinderId(String binderId) {
		this.mBinderId = binderId;
	}

}
