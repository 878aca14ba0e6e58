/*
 * Fetches one presentation by its event, meeting and presentation ids. It stores the presentation,
 * with its relations, through PresentationUtils. The network step returns the model, and the
 * processing step writes it only when the result is not null.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.Presentation;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.PresentationUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class PresentationTask extends Task<Presentation> {

    private final String mEventId;
    private final String mMeetingId;
    /**
     * The three ids are fixed at construction and shared by the key, the request and the insert.
     */
    private final String mPresentationId;

    public PresentationTask(String eventId, String meetingId, String presentationId) {
        mEventId = eventId;
        mMeetingId = meetingId;
        mPresentationId = presentationId;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The event, meeting and presentation ids all enter the key, e.g. "presentation::7::3::12".
        return new RequestIdentifier<>(String.format("presentation::%s::%s::%s", mEventId, mMeetingId, mPresentationId));
    }

    @Override
    public Presentation onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getEventMeetingPresentation(mEventId, mMeetingId, mPresentationId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Presentation data) throws Exception {
        if (data != null) {
            // The argument order here is event, presentation, meeting, unlike the constructor's
            // order of event, meeting, presentation.
            PresentationUtils.insertPresentationWithRelations(context, data, mEventId, mPresentationId, mMeetingId);
        }
    }

}
