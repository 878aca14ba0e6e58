/*
 * Fetches the parent nodes of one article through ApiRequests.getParents and hands the result to
 * DlNodeUtils, which writes it in one transaction under the ARTICLE_PARENTS relationship keyed by
 * the same article id.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class ArticleIssueTask extends Task<DlNodeListResult> {

    private String mArticleId;

    public ArticleIssueTask(String articleId) {
        mArticleId = articleId;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key depends only on the article id, so every task for one article yields the same
        // key string.
        return new RequestIdentifier<>("article_list:" + mArticleId);
    }

    @Override
    public DlNodeListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getParents(mArticleId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNodeListResult data) throws Exception {
        DlNodeUtils.insertDlNodeListResultTransaction(context, data,
                new DlNodeParameters(mArticleId), DlNodeUtils.DlNodeRelationship.ARTICLE_PARENTS);
    }
}
