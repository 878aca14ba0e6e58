/*
 * Query options for a meeting's items. The meeting id becomes the relation id, so the inherited
 * unique key holds the meeting id and not the stored event id.
 */
package com.sybera.dl.models;

import android.net.Uri;

public class EventParameters extends DlNodeParameters {

	private String mEventId;

	public EventParameters(String id, String meetingId, Uri parsedUri) {
		super(meetingId, parsedUri);
		mEventId = id;
	}

	/**
	 * @return the mEventId
	 */
	public String getEventId() {
		return mEventId;
	}

}
