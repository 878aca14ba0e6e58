/*
 * Fetches the parent nodes of one issue and stores them as that issue's parent relationship. The
 * network step asks for the issue's parents. The processing step writes them in one transaction,
 * using parameters built from the issue id alone. Requests are identified per issue.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class IssuePublicationTask extends Task<DlNodeListResult>
{

    private String mIssueId;

    public IssuePublicationTask(String issueId)
    {
        mIssueId = issueId;
    }

    @Override
    public DlNodeListResult onExecuteNetworkRequest(Context context) throws Exception
    {
        return ApiRequests.getParents(mIssueId);
    }

    @Override
    public RequestIdentifier<?> getIdentifier()
    {
        return new RequestIdentifier<String>("issue_parent_list:" + mIssueId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNodeListResult result) throws Exception
    {
        DlNodeUtils.insertDlNodeListResultTransaction(context,result,new DlNodeParameters(mIssueId), DlNodeUtils.DlNodeRelationship.ISSUE_PARENTS);
    }

}
