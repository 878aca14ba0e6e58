/*
 * Fetches one page of a meeting's proceedings and writes it into the store. The network step
 * passes the event id, relation id, publication year, offset and limit from the shared
 * EventParameters. The processing step hands the result to a single DlNodeUtils transaction tagged
 * with the meeting-proceeding relationship.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.EventParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class MeetingProceedingTask extends Task<DlNodeListResult> {

    /**
     * Parameters shared by the request, the insert and the key.
     */
    private EventParameters mParams;

    public MeetingProceedingTask(EventParameters params){
        mParams = params;
    }


    @Override
    public DlNodeListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getMeetingProceedingsList(
                mParams.getEventId(),
                mParams.getRelationId(),
                mParams.getPubYear(),
                mParams.getOffset(),
                mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNodeListResult data) throws Exception {
        DlNodeUtils.insertDlNodeListResultTransaction(
                context,
                data,
                mParams,
                DlNodeUtils.DlNodeRelationship.MEETING_PROCEEDING);
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key is built from the parameters' unique id; a unique id u gives
        // meeting_proceeding_list::u.
        return new RequestIdentifier<>(
                String.format("meeting_proceeding_list::%s",
                        mParams.getUniqueId()));
    }

}
