/*
 * Fetches the meetings of one event from the API and stores them through the content provider. The
 * task framework calls onExecuteNetworkRequest first and passes its list to
 * onExecuteProcessingRequest. That step stamps each meeting with the event id, turns the list into
 * rows and bulk-inserts them. getIdentifier gives the key for this event's request.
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

import java.util.List;

public class MeetingListTask extends Task<List<Meeting>> {

    /**
     * Event whose meetings are fetched; it is also written onto every row and used in the request
     * key.
     */
    final String mEventId;

    public MeetingListTask(String eventId){
        mEventId = eventId;
    }

    @Override
    public List<Meeting> onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getMeetings(mEventId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, List<Meeting> data) throws Exception {
        // Assumes a non-null list. Each meeting gets the event id before conversion, so the stored
        // rows are tied to this event.
        for (int i = 0; i < data.size(); i++) {
            Meeting meeting = data.get(i);
            meeting.setEventId(mEventId);
        }

        ContentValues[] contentValues = MeetingTable.getInstance().getContentValues(data);
        ContentResolver resolver = context.getContentResolver();
        resolver.bulkInsert(ACMContentProvider.Uris.MEETINGS_URI, contentValues);

    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // For event id 42 the key is meeting_list:42.
        return new RequestIdentifier<>(String.format("meeting_list:%s", mEventId));
    }
}
