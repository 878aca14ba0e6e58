/*
 * Judges the cached reviews of one object against the review count stored by ReviewListTask, once
 * ValidatorUtils.isDataExpired gives no verdict. A URI without object_id, or an object without a
 * count row, is INVALID. Otherwise the cache is VALID when it holds no more rows than the count,
 * else INVALID. getOperationForUri returns a ReviewListOperation for the URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class ReviewListValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState contentState = ValidatorUtils.isDataExpired(uri, cursor);
        if (contentState == null) {
            String objectId = uri.getQueryParameter("object_id");
            if (!TextUtils.isEmpty(objectId)) {
                Uri reviewCountUri = DatasetUtils.getDlNodeCountUri(objectId, DlNodeCountTable.CountType.REVIEW);
                // Looks up the count row for this object under the REVIEW count type.
                Cursor countCursor = DatasetUtils.getCursor(reviewCountUri);
                if (hasNotPerformedReviewCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    contentState = ContentState.INVALID;
                } else {
                    countCursor.moveToFirst();
                    int totalCount = countCursor.getInt(countCursor.getColumnIndex("count"));
                    countCursor.close();
                    // For example, 3 cached rows against a count of 5 is VALID, while 6 rows
                    // against 5 is INVALID.
                    if (cursor.getCount() <= totalCount) {
                        contentState = ContentState.VALID;
                    } else {
                        contentState = ContentState.INVALID;
                    }
                }
            } else {
                contentState = ContentState.INVALID;
            }
        }
        return contentState;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new ReviewListOperation(uri);
    }

    private boolean hasNotPerformedReviewCall(Cursor countCursor) {
        return DatasetUtils.isCursorEmpty(countCursor);
    }
}
