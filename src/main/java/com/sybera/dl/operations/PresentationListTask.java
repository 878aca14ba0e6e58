/*
 * Downloads a page of a meeting's presentations, described by offset and limit. It stores the page
 * through PresentationUtils in one transaction under the same event and meeting ids.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.PresentationListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.PresentationUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class PresentationListTask extends Task<PresentationListResult> {

    private String mEventId;
    private String mMeetingId;
    private int mOffset;
    private int mLimit;

    /**
     * Offset sets where the page starts and limit how many items to ask for; both go to the API
     * unchanged.
     */
    public PresentationListTask(String eventId, String meetingId, int offset, int limit) {
        mEventId = eventId;
        mMeetingId = meetingId;
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Keyed by event, meeting and page, so another meeting's list is a request of its own.
        return new RequestIdentifier<>("presentation_list::" + mEventId + ":" + mMeetingId + ":" + mOffset);
    }

    @Override
    public PresentationListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getEventMeetingPresentationList(mEventId, mMeetingId, mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, PresentationListResult data) throws Exception {
        // A null result skips storage, so the step finishes without writing rows.
        if (data != null) {
            PresentationUtils.insertPresentationsTransaction(context, data, mEventId, mMeetingId);
        }
    }

}
