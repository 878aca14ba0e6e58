/*
 * Requests one meeting from the API, identified by both its event id and its meeting id.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.EventMeeting;
import com.sybera.dl.networkrequests.ApiRequests;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class EventMeetingTask extends Task<EventMeeting>{
	private final String mEventId;
	private final String mMeetingId;
	
	public EventMeetingTask(String eventId, String meetingId) {
	    mEventId = eventId;
		mMeetingId = meetingId;
	}
	
	@Override
	public RequestIdentifier<?> getIdentifier() {
		// The key is built from the meeting id alone; meeting "m7" gives "event_meeting::m7",
		// whatever the event id.
		return new RequestIdentifier<Object>(String.format("event_meeting::%s", mMeetingId));
	}

	@Override
	public EventMeeting onExecuteNetworkRequest(Context context)
			throws Exception {
		return ApiRequests.getEventMeeting(mEventId, mMeetingId);
	}

	@Override
	public void onExecuteProcessingRequest(Context context,
			EventMeeting result) throws Exception {
	}

}
