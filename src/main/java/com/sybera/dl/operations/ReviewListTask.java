/*
 * Downloads all reviews of one object and stores them with their links. onExecuteNetworkRequest
 * fetches by the object id. onExecuteProcessingRequest builds one batch and applies it in one
 * call. The batch holds the review count for that object, each review row, a review-to-node link
 * for each listed object id, and, for each person, the person insert plus a review-to-person link.
 * ReviewListValidator reads the count row to judge the cache.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.datasets.ReviewDlNodeTable;
import com.sybera.dl.datasets.ReviewPersonTable;
import com.sybera.dl.datasets.ReviewTable;
import com.sybera.dl.models.Person;
import com.sybera.dl.models.Review;
import com.sybera.dl.models.ReviewListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class ReviewListTask extends Task<ReviewListResult> {
    private String mId;

    public ReviewListTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key is review_list:: plus the object id, for example review_list::42.
        return new RequestIdentifier<>(String.format("review_list::%s", mId));
    }

    @Override
    public ReviewListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getReviews(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, ReviewListResult data) throws Exception {
        // When data is null this list stays empty and the batch below applies no operations.
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        if (data != null) {
            int totalRecords = data.getTotalRecords();
            List<Review> reviewList = data.getData();
            // The count is stored per object id with the REVIEW count type, separate from other
            // counts kept for the same node.
            ContentValues countValues =
                    DlNodeCountTable.getInstance().toContentValues(mId, DlNodeCountTable.CountType.REVIEW, totalRecords);
            ContentProviderOperation insertReviewCountOperation =
                    ContentProviderOperation.newInsert(ACMContentProvider.Uris.DLNODES_COUNT).withValues(countValues).build();
            contentProviderOperations.add(insertReviewCountOperation);

            if (!reviewList.isEmpty()) {
                for (Review review : reviewList) {
                    ContentValues values = ReviewTable.getInstance().getContentValues(review);
                    ContentProviderOperation insertReviewOperation =
                            ContentProviderOperation.newInsert(ACMContentProvider.Uris.REVIEWS_URI).withValues(values).build();
                    contentProviderOperations.add(insertReviewOperation);

                    // Each id becomes a mapping row from this review to that node; a null list
                    // adds none.
                    List<String> mObjectIds = review.getObjectIds();
                    if(mObjectIds != null) {
                        for (String id : mObjectIds) {
                            ContentValues mapValues = ReviewDlNodeTable.getInstance().toContentValues(review.getReviewId(), id);
                            ContentProviderOperation insertReviewDlNodeOperation =
                                    ContentProviderOperation.newInsert(ACMContentProvider.Uris.REVIEWS_DLNODES_URI).withValues(mapValues).build();
                            contentProviderOperations.add(insertReviewDlNodeOperation);
                        }
                    }

                    List<Person> mPersonList = review.getPersons();
                    if(mPersonList != null){
                        for(Person person:mPersonList) {
                            // The person insert goes first, so the link row that follows refers to
                            // a person already queued in the same batch.
                            DlNodeUtils.insertPerson(person, contentProviderOperations);
                            ContentValues mapValues = ReviewPersonTable.getInstance().toContentValues(review.getReviewId(), person.getPersonId());
                            ContentProviderOperation insertReviewPersonOperation =
                                    ContentProviderOperation.newInsert(ACMContentProvider.Uris.REVIEWS_PERSON_URI).withValues(mapValues).build();
                            contentProviderOperations.add(insertReviewPersonOperation);
                        }

                    }
                }
            }
        }
        ContentResolver resolver = context.getContentResolver();
        // The authority string passed here must match the one the content provider is registered
        // under, or applyBatch finds no provider.
        resolver.applyBatch("com.sybera.cp", contentProviderOperations);
    }
}
