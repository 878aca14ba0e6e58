/*
 * Meeting model that also stores the id of its event, under the JSON key EVENT_ID.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsEventMeeting;

public class EventMeeting extends AbsEventMeeting {

	private String mEventId;

	public String getEventId() {
		return mEventId;
	}

	public void setEventId(String mEventId) {
		this.mEventId = mEventId;
	}

	public static class Fields extends AbsEventMeeting.Fields {

		public static final String EVENT_ID = "event_id";

	}

}
