package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsPresentation;

/**
 * Adds event and meeting ids plus node and person counts to AbsPresentation. The ids start null
 * and the counts start at 0 until their setters run.
 */
public class Presentation extends AbsPresentation {

	private String mEventId;
	private String mMeetingId;
	private int mDlNodeCount;
	private int mPersonCount;

	/**
	 * @return the mEventId
	 */
	public String getEventId() {
		return mEventId;
	}

	/**
	 * @param mEventId
	 *            the mEventId to set
	 */
	public void setEventId(String mEventId) {
		this.mEventId = mEventId;
	}

	/**
	 * @return the mMeetingId
	 */
	public String getMeetingId() {
		return mMeetingId;
	}

	/**
	 * @param mMeetingId
	 *            the mMeetingId to set
	 */
	public void setMeetingId(String mMeetingId) {
		this.mMeetingId = mMeetingId;
	}

	/**
	 * @return the mDlNodeCount
	 */
	public int getDlNodeCount() {
		return mDlNodeCount;
	}

	/**
	 * @param dlnodeCount
	 *            the mDlNodeCount to set
	 */
	public void setDlNodeCount(int dlnodeCount) {
		this.mDlNodeCount = dlnodeCount;
	}

	/**
	 * @return the mPersonCount
	 */
	public int getPersonCount() {
		return mPersonCount;
	}

	/**
	 * @param mPersonCount
	 *            the mPersonCount to set
	 */
	public void setPersonCount(int mPersonCount) {
		this.mPersonCount = mPersonCount;
	}

	/**
	 * Key names for the four values this subclass adds; keep them in step with the fields above.
	 */
	public static class Fields extends AbsPresentation.Fields {

		public static final String DLNODE_COUNT = "dlnode_count";
		public static final String EVENT_ID = "event_id";
		public static final String MEETING_ID = "meeting_id";
		public static final String PERSON_COUNT = "person_count";
	}

}
