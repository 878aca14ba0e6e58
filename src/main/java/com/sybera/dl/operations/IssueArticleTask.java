/*
 * Fetches one page of an issue's articles from the API and stores it. The network step sends the
 * relation id, offset and limit held in the parameters. The processing step writes the returned
 * list as the issue's children in one transaction. The request identifier comes from the
 * parameters' unique id.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class IssueArticleTask extends Task<DlNodeListResult>
{
    private DlNodeParameters mParams;

    public IssueArticleTask(DlNodeParameters dlNodeParams)
    {
        mParams = dlNodeParams;
    }

    @Override
    public DlNodeListResult onExecuteNetworkRequest(Context context) throws Exception
    {
        return ApiRequests.getIssueArticles(mParams.getRelationId(),mParams.getOffset(), mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNodeListResult listResult) throws Exception
    {
        DlNodeUtils.insertDlNodeListResultTransaction(context,listResult,mParams, DlNodeUtils.DlNodeRelationship.ISSUE_CHILDREN);
    }

    @Override
    public RequestIdentifier<?> getIdentifier()
    {
        return new RequestIdentifier("article_list:" + mParams.getUniqueId());
    }
}
