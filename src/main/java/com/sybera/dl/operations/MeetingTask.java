/*
 * Fetches one meeting by event and meeting id and inserts it as a single row in the meetings
 * table. The processing step copies the event id onto the returned meeting before building its
 * content values. That links the row to the event it was requested under.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.MeetingTable;
import com.sybera.dl.models.Meeting;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class MeetingTask extends Task<Meeting> {

    private final String mEventId;
    private final String mMeetingId;

    public MeetingTask(String eventId, String meetingId){
        mEventId = eventId;
        mMeetingId = meetingId;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // For event 5 and meeting 9 the key is event::5:meeting::9. A null id appears as the text
        // null.
        return new RequestIdentifier<>(String.format("event::%s:meeting::%s",
                mEventId,
                mMeetingId));
    }

    @Override
    public Meeting onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getMeetingItem(mEventId, mMeetingId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Meeting data) throws Exception {
        // Setting the event id must precede getContentValues, or the row would lack the event
        // link.
        data.setEventId(mEventId);
        ContentValues values = MeetingTable.getInstance().getContentValues(data);
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ACMContentProvider.Uris.MEETINGS_URI, values);
    }

}
