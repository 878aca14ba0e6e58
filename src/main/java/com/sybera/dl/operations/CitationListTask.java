/*
 * Fetches one page of citations for a node through ApiRequests.getCitations and stores it as a
 * batch. The batch holds a CITATION count row for the node in DlNodeCountTable plus one insert at
 * CITATIONS_URI per citation. CitationListValidator later reads that count row to decide whether
 * the cached citations cover the expected total. The id, offset and limit given to the constructor
 * drive both the request and its identifier.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.CitationTable;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.models.Citation;
import com.sybera.dl.models.CitationListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class CitationListTask extends Task<CitationListResult> {

    private String mId;
    private int mOffset;
    private int mLimit;

    public CitationListTask(String id, int offset, int limit) {
        mId = id;
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // For id "abc", offset 0 and limit 20 this produces
        // "citation_list::abc,offset::0,limit::20".
        return new RequestIdentifier<>(String.format("citation_list::%s,offset::%d,limit::%d", mId, mOffset, mLimit));
    }

    @Override
    public CitationListResult onExecuteNetworkRequest(Context context) throws Exception {

        return ApiRequests.getCitations(mId, mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, CitationListResult data) throws Exception {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The total is unboxed straight into an int, so the response and its total record count
        // must both be non-null here.
        int count = data.getTotalRecords();
        ContentValues countValues = DlNodeCountTable.getInstance().toContentValues(mId, DlNodeCountTable.CountType
        .CITATION, count);
        ContentProviderOperation countOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris
        .DLNODES_COUNT)
                .withValues(countValues)
                .build();
        operations.add(countOperation);

        List<Citation> citations = data.getData();
        for (Citation citation : citations) {

            // Each citation's reference sequence number is copied from its nested reference key
            // onto the citation itself. This way the value is already set when CitationTable
            // builds the ContentValues.
            Integer relSeqNo=citation.getCitationReferenceKey().getRefSeqNo();
            citation.setRefSeqNo(relSeqNo);

            ContentValues value = CitationTable.getInstance().getContentValues(citation);
                ContentProviderOperation insertOperation = ContentProviderOperation.newInsert(ACMContentProvider
                .Uris.CITATIONS_URI)
                        .withValues(value)
                        .build();
                // Operations are only collected at this point. Nothing is written to the provider
                // until the batch below is applied.
                operations.add(insertOperation);

        }

        // The count row and the citation rows go in one batch to "com.sybera.cp", with the count
        // first.
        context.getContentResolver().applyBatch("com.sybera.cp", operations);
    }
}
