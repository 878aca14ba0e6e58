/*
 * Fetches one page of comments for a relation through ApiRequests.getCommentList, using the
 * relation id, offset and request limit held in DlNodeParameters. The result is written in one
 * applyBatch: a COMMENT count row in DlNodeCountTable followed by one insert per comment at
 * COMMENTS_URI. The same three parameters also form the request identifier. A null response leaves
 * the list of operations empty, and that empty batch is still applied.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.CommentTable;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.models.Comment;
import com.sybera.dl.models.CommentListResult;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class CommentListTask extends Task<CommentListResult> {

    private DlNodeParameters mParams;

    public CommentListTask(DlNodeParameters params) {
        mParams = params;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Relation "r1" with offset 40 and request limit 20 yields
        // "comment_list::r1,offset::40,limit::20".
        return new RequestIdentifier<>(String.format("comment_list::%s,offset::%d,limit::%d", mParams
        .getRelationId(), mParams.getOffset(), mParams.getRequestLimit()));
    }

    @Override
    public CommentListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getCommentList(mParams.getRelationId(), mParams.getOffset(), mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, CommentListResult data) throws Exception {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        if (data != null) {
            // The total is unboxed into an int, so a non-null response must carry a non-null
            // total.
            int count = data.getTotalRecords();
            List<Comment> comments = data.getData();

            // The count row is queued before any comment and is written even when the page holds
            // no comments. An empty page with a total of 0 therefore still records a count of 0
            // for the relation.
            ContentValues values = DlNodeCountTable.getInstance().toContentValues(mParams.getRelationId(),
                    DlNodeCountTable.CountType.COMMENT, count);
            ContentProviderOperation insertCommentCountOperation = ContentProviderOperation.newInsert
                    (ACMContentProvider.Uris.DLNODES_COUNT)
                    .withValues(values)
                    .build();
            contentProviderOperations.add(insertCommentCountOperation);

            if (!comments.isEmpty()) {
                for (Comment comment : comments) {
                    // CommentTable maps each comment to its own ContentValues, and each becomes a
                    // separate insert in the same batch.
                    ContentValues commentValues = CommentTable.getInstance().getContentValues(comment);
                    ContentProviderOperation insertCommentOperation = ContentProviderOperation.newInsert(ACMContentProvider
                    .Uris.COMMENTS_URI)
                            .withValues(commentValues)
                            .build();
                    contentProviderOperations.add(insertCommentOperation);
                }
            }
        }
        // The batch is applied whether or not data was null. In the null case it contains no
        // operations.
        context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
    }
}
