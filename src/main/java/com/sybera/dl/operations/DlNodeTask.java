/*
 * Fetches one node by id and stores it through DlNodeUtils after logging the response as JSON. The
 * network step runs first with the id given at construction. The processing step then logs the
 * result and inserts it only when it carries an objectId.
 */
package com.sybera.dl.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sybera.dl.models.DlNode;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DlNodeUtils;
import com.google.gson.Gson;
import com.telrelor.commons.Logger;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class DlNodeTask extends Task<DlNode> {
    private final String mObjectId;

    public DlNodeTask(String articleId) {
        mObjectId = articleId;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Keyed by id, so repeated loads of one node form one request.
        return new RequestIdentifier<>(String.format("dlnode::%s", mObjectId));
    }

    @Override
    public DlNode onExecuteNetworkRequest(final Context context) throws Exception {
        return ApiRequests.getDlNode(mObjectId);
    }

    @Override
    public void onExecuteProcessingRequest(final Context context, final DlNode data) throws Exception {
        Gson gson = new Gson();
        // Gson serializes the whole response for the error-level log line; a null result becomes
        // "null".
        String json = gson.toJson(data);
        Log.e("json ", json);
        Logger.d("onExecuteProcessingReqest:" + mObjectId);
        // Only a node with a non-empty objectId is inserted; a null or id-less response leaves
        // storage unchanged.
        if (data != null && !TextUtils.isEmpty(data.getObjectId())) {

            DlNodeUtils.insertDlNodeTransaction(context, data);
        }
    }
}
