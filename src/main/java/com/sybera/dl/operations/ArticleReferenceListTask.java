/*
 * Downloads one page of references for an article and stores it. The network step calls
 * ApiRequests.getReferences with the relation id, offset and limit from DlNodeParameters. The
 * processing step turns the result into one batch of provider inserts: first a REFERENCE count row
 * holding the server's total, then one row per returned reference. The validator for this list
 * reads a REFERENCE count row for the same object id to judge whether the cached page is complete.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.ArticleReferenceTable;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.models.ArticleReference;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.models.ReferenceListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class ArticleReferenceListTask extends Task<ReferenceListResult> {

    private DlNodeParameters mParams;

    public ArticleReferenceListTask(DlNodeParameters params) {
        mParams = params;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {

        // Relation id, offset and limit all go into the key, so different pages of the same
        // article get different keys.
        return new RequestIdentifier<>(String.format("reference_list::%s,offset::%d,limit::%d", mParams.getRelationId(),
                mParams.getOffset(), mParams.getRequestLimit()));
    }

    @Override
    public ReferenceListResult onExecuteNetworkRequest(Context context) throws Exception {

        return ApiRequests.getReferences(mParams.getRelationId(),
                mParams.getOffset(),
                mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, ReferenceListResult data)
            throws Exception {

        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        // The relation id is the article id, and both the count row and each stored reference are
        // keyed by it.
        String articleId = mParams.getRelationId();

        // A null result writes nothing, leaving the stored count and references as they were.
        if (data != null) {
            int totalRecords = data.getTotalRecords();
            List<ArticleReference> references = data.getData();

            // The total is the server's figure for all references, not the size of this page: with
            // 40 references and limit 10, the count row stores 40 while ten reference rows are
            // added.
            ContentValues totalRecordsValues = DlNodeCountTable
                    .getInstance()
                    .toContentValues(
                            articleId,
                            DlNodeCountTable.CountType.REFERENCE,
                            totalRecords);

            ContentProviderOperation insertReferenceCountOperation = ContentProviderOperation
                    .newInsert(ACMContentProvider.Uris.DLNODES_COUNT)
                    .withValues(totalRecordsValues).build();

            contentProviderOperations.add(insertReferenceCountOperation);

            if (!references.isEmpty()) {

                for (ArticleReference reference : references) {
                    // Overwrites the reference's object id with the article id so the stored rows
                    // can be found by article.
                    reference.setObjectId(articleId);
                    ContentValues values = ArticleReferenceTable.getInstance().getContentValues(
                            reference);
                    ContentProviderOperation insertReferencesOperation = ContentProviderOperation
                            .newInsert(ACMContentProvider.Uris.REFERENCES_URI)
                            .withValues(values)
                            .build();
                    contentProviderOperations.add(insertReferencesOperation);
                }
            }
            // applyBatch sends every operation to the provider registered for "com.sybera.cp". That
            // provider must serve both DLNODES_COUNT and REFERENCES_URI.
            context.getContentResolver().applyBatch("com.sybera.cp",
                    contentProviderOperations);
        }
    }
}
