/*
 * Fetches one page of meetings for an event and hands a non-null result, together with the event
 * id, to EventUtils for storage.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.EventMeetingListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class EventMeetingListTask extends Task<EventMeetingListResult>{
	
    private String mEventId;
    private int mLimit;
	private int mOffset;
	
	public EventMeetingListTask(String eventId, int offset, int limit) {
	    mEventId = eventId;
		mOffset = offset;
		mLimit = limit;
	}
	
	@Override
	public RequestIdentifier<?> getIdentifier() {
		// The key joins event id, offset and limit; event "e1" at offset 0 with limit 20 gives
		// "event_meeting_list::e1_0_20", so pages of different events never share a key.
		return new RequestIdentifier<Object>("event_meeting_list::" + mEventId + "_" + mOffset + "_" + mLimit);
	}

	@Override
	public EventMeetingListResult onExecuteNetworkRequest(Context context)
			throws Exception {
		return ApiRequests.getEventMeetingList(mEventId, mOffset, mLimit);
	}

	@Override
	public void onExecuteProcessingRequest(Context context,
			EventMeetingListResult result) throws Exception {
		
		if (result != null) {
			// The insert receives the event id held by this task, not one read from the result.
			EventUtils.insertEventMeetingsTransaction(context, result, mEventId);
		}
	}

}
