/*
 * Downloads one page of a profile's articles and stores it. onExecuteNetworkRequest fetches the
 * list using the parameters' relation id, publication year, offset and limit.
 * onExecuteProcessingRequest then writes that result in a transaction under the profile-article
 * relationship.
 */
package com.sybera.dl.datasets;

import android.content.Context;

import com.sybera.dl.models.DlNodeListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class ProfileArticleTask extends Task<DlNodeListResult> {
    private DlNodeParameters mParams;

    public ProfileArticleTask(DlNodeParameters params) {
        super();
        mParams = params;
    }

    @Override
    public DlNodeListResult onExecuteNetworkRequest(final Context context) throws Exception {
        return ApiRequests.getProfileArticles( mParams.getRelationId(), mParams.getPubYear(), mParams.getOffset(), mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNodeListResult dataRequest) throws Exception {
        DlNodeUtils.insertDlNodeListResultTransaction(context, dataRequest, mParams, DlNodeUtils.DlNodeRelationship.PROFILE_ARTICLE);
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key is built only from the parameters' unique id, so two tasks whose unique ids are
        // equal get identifiers with the same key.
        return new RequestIdentifier<DlNodeListResult>("profile_article_list:" + mParams.getUniqueId());
    }

}
