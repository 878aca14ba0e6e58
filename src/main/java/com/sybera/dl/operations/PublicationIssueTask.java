/*
 * Fetches one page of a publication's issues for a given year and stores it as the publication's
 * children through a DlNodeUtils transaction.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class PublicationIssueTask extends Task<DlNodeListResult> {
    private DlNodeParameters mParams;

    public PublicationIssueTask(DlNodeParameters params) {
        this.mParams = params;
    }

    @Override
    public DlNodeListResult onExecuteNetworkRequest(Context context) throws Exception {
        // The relation id, publication year, offset and limit all come from parameters built from
        // the publication id and the requesting URI.
        return ApiRequests.getPublicationIssues(mParams.getRelationId(), mParams.getPubYear(), mParams.getOffset(), mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNodeListResult data) throws Exception {
        // PUBLICATION_CHILDREN tells the helper which relationship to record between the
        // publication and the returned nodes.
        DlNodeUtils.insertDlNodeListResultTransaction(context, data, mParams, DlNodeUtils.DlNodeRelationship.PUBLICATION_CHILDREN);
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The prefix "issue_list:" uses a single colon, unlike the double-colon identifiers of the
        // other tasks here.
        return new RequestIdentifier("issue_list:" + mParams.getUniqueId());
    }
}
