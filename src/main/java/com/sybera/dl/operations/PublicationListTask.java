/*
 * Fetches one page of publications of a given browse type from the API and stores it locally. The
 * task framework gets a PublicationListResult from onExecuteNetworkRequest and passes it to
 * onExecuteProcessingRequest. That method turns each publication, its periodical node and the
 * total-record count into insert operations and applies them as one batch. getIdentifier builds a
 * key from type, offset and limit, so requests for different pages are kept apart.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.BrowseCountTable;
import com.sybera.dl.datasets.PublicationTable;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.Publication;
import com.sybera.dl.models.PublicationListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class PublicationListTask extends Task<PublicationListResult> {
    /**
     * Browse type whose getValue() feeds both the request key and the stored count row.
     */
    private BrowseFragment.PublicationType mType;

    private int mOffset;
    private int mLimit;

    public PublicationListTask(BrowseFragment.PublicationType type, int offset, int limit) {
        mType = type;
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // For offset 20 and limit 10 the key reads publication_list: plus the type value plus
        // ,20,10, so two pages of the same type get distinct keys.
        return new RequestIdentifier<>("publication_list:" + mType.getValue() + "," + mOffset + "," + mLimit);
    }

    @Override
    public PublicationListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getPublications(mType, mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, PublicationListResult data) throws Exception {
        // Every insert is gathered here and applied together at the end, instead of one resolver
        // call per row.
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        List<Publication> publications = data.getData();
        // A null data list still reaches the count insert below, so a total is recorded even when
        // no rows arrive.
        if (publications != null) {
            for (Publication publication : publications) {
                // Insert Publications
                ContentValues values = PublicationTable.getInstance().getContentValues(publication);
                ContentProviderOperation insertPublicationOperation =
                        ContentProviderOperation.newInsert(ACMContentProvider.Uris.PUBLICATIONS_URI).withValues(values).build();
                contentProviderOperations.add(insertPublicationOperation);

                // Insert DL Nodes
                DlNode dlNode = publication.getPeriodical();
                // Appends the periodical node's inserts to the same list, so they go in the same
                // batch as their publication.
                DlNodeUtils.insertDlNode(dlNode, contentProviderOperations);
            }
        }

        // Insert Count
        int totalRecords = data.getTotalRecords();
        // The server's total is stored per browse type in the browse_count table, which the list
        // validator reads to decide whether more pages are needed.
        ContentValues countValues = BrowseCountTable.getInstance().toContentValues(mType.getValue(), totalRecords);
        ContentProviderOperation insertCountOperation =
                ContentProviderOperation.newInsert(ACMContentProvider.Uris.BROWSE_COUNT_URI).withValues(countValues).build();
        contentProviderOperations.add(insertCountOperation);

        // Process Operation
        context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
    }
}
