/*
 * Downloads the sponsor list of one object and writes it to the content provider in one batch. For
 * each sponsor it queues an insert of the sponsor row and an insert of the row linking the object
 * id to that sponsor id. Both tables are therefore filled in the same applyBatch call. An empty
 * list still applies the empty batch and then raises an EMPTY_LIST error carrying the object id. A
 * null list writes nothing and raises nothing.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.sybera.dl.datasets.DlNodeSponsorTable;
import com.sybera.dl.datasets.SponsorTable;
import com.sybera.dl.models.Sponsor;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.AcmRestError;
import com.telrelor.rest.service.RestException;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class DlNodeSponsorTask extends Task<List<Sponsor>> {
    private String mObjectId;

    public DlNodeSponsorTask(String objectId) {
        mObjectId = objectId;
    }

    @Override
    public List<Sponsor> onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getSponsors(mObjectId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, List<Sponsor> data) throws Exception {
        insertSponsors(context, data);
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Keyed by object id, so each object's sponsor fetch is one request.
        return new RequestIdentifier<>("sponsor_list:" + mObjectId);
    }

    private void insertSponsors(Context context,
                                List<Sponsor> sponsors) throws RemoteException,
            OperationApplicationException, RestException {
        if (sponsors != null) {
            ContentProviderOperation contentProviderOperation;
            ArrayList<ContentProviderOperation> contentProviderOperations =
                    new ArrayList<>();

            // Example: two sponsors give four operations in this order: sponsor A, link A, sponsor
            // B, link B.
            for (Sponsor sponsor : sponsors) {
                ContentValues cv = SponsorTable.getInstance().getContentValues(sponsor);
                contentProviderOperation =
                        ContentProviderOperation.newInsert(ACMContentProvider.Uris.SPONSOR_URI)
                                .withValues(cv)
                                .build();
                contentProviderOperations.add(contentProviderOperation);

                cv = DlNodeSponsorTable.getInstance().toContentValues(mObjectId, sponsor.getSponsorId());
                contentProviderOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris
                        .DLNODE_SPONSOR_URI)
                        .withValues(cv)
                        .build();
                contentProviderOperations.add(contentProviderOperation);
            }

            // The batch goes to the "com.sybera.cp" authority, with operations in the order they
            // were queued.
            context.getContentResolver()
                    .applyBatch("com.sybera.cp", contentProviderOperations);

            // The error is thrown after the batch, so processing of an empty response ends as a
            // failure with code EMPTY_LIST and the object id as its parameter.
            if (sponsors.size() == 0) {
                throw new RestException(
                        new AcmRestError(AcmRestError.Codes.EMPTY_LIST,
                                AcmRestError.ErrorParam.ID, mObjectId));
            }
        }
    }
}
