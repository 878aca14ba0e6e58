/*
 * Downloads a single publication by object id and stores it together with its periodical node.
 * onExecuteNetworkRequest calls the API. onExecuteProcessingRequest then inserts the publication
 * row and hands the periodical to DlNodeUtils for its own insert.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.sybera.dl.datasets.PublicationTable;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.Publication;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class PublicationTask extends Task<Publication> {
    private final String mObjectId;

    public PublicationTask(String objectId) {
        mObjectId = objectId;

    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key is publication:: followed by the id, for example publication::123 for id 123.
        return new RequestIdentifier<>(String.format("publication::%s", mObjectId));
    }

    @Override
    public Publication onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getPublication(mObjectId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Publication data) throws Exception {
        // A null response, or one without an object id, stores nothing, so no row is inserted
        // without a key.
        if (data == null || TextUtils.isEmpty(data.getObjectId())) {
            return;
        }
        ContentValues values = PublicationTable.getInstance().getContentValues(data);
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ACMContentProvider.Uris.PUBLICATIONS_URI, values);

        DlNode dlNode = data.getPeriodical();
        // The list task appends node inserts to its batch; this task instead writes the node
        // through DlNodeUtils' separate transaction helper.
        DlNodeUtils.insertDlNodeTransaction(context, dlNode);
    }
}
