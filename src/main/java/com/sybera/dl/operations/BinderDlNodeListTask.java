/*
 * Downloads one page of a binder's nodes and stores it in one provider batch. For each returned
 * item, the task records the binder id on it and adds an insert for the binder-to-node row at
 * BINDER_DLNODES_URI. DlNodeUtils.insertDlNode then appends the operations for the node itself to
 * the same list, so link rows and node rows are applied together by one applyBatch call.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.BinderDlNodeTable;
import com.sybera.dl.models.BinderDlNode;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class BinderDlNodeListTask extends Task<List<BinderDlNode>> {

    private String mId;
    private int mOffset;
    private int mLimit;

    public BinderDlNodeListTask(String id, int offset, int limit) {
        mId = id;
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        return new RequestIdentifier<>(String.format("binderarticle_list::%s,offset::%d,limit::%d", mId, mOffset, mLimit));
    }

    @Override
    public List<BinderDlNode> onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getBinderDlNodeList(mId, mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, List<BinderDlNode> data) throws Exception {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        for (BinderDlNode binderDlNode : data) {
            // The binder id comes from the task, not the response, so every row in the page links
            // to the binder that was asked for.
            binderDlNode.setBinderId(mId);
            ContentValues value = BinderDlNodeTable.getInstance().getContentValues(binderDlNode);
            ContentProviderOperation binderDlNodeProviderOperation = ContentProviderOperation
                    .newInsert(ACMContentProvider.Uris.BINDER_DLNODES_URI)
                    .withValues(value)
                    .build();
            contentProviderOperations.add(binderDlNodeProviderOperation);
            DlNodeUtils.insertDlNode(binderDlNode.getDlNode(), contentProviderOperations);
        }
        // An empty page still reaches applyBatch, with an empty list.
        context.getContentResolver().applyBatch("com.sybera.cp",
                contentProviderOperations);
    }
}
