/*
 * Decides whether cached binder nodes can be shown, using the stored binder row rather than the
 * shared expiry check. A missing binder id or binder row gives INVALID, and so does a binder older
 * than BINDER_MINIMUM_REFRESH_TIME or a binder that reports objects while the cursor is empty.
 * Otherwise needToRequestMore decides between EXPIRED and a row-count check against the binder's
 * object count.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.BinderUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class BinderDlNodeListValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        final String binderId = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(binderId)) {
            final Cursor binderCursor = BinderUtils.getBinderCursor(binderId);
            if (binderCursor.moveToFirst()) {
                long timestamp = binderCursor.getLong(binderCursor.getColumnIndex("timestamp"));
                if (GeneralUtils.refreshNeeded(timestamp,
                        BinderUtils.BINDER_MINIMUM_REFRESH_TIME)) {
                    binderCursor.close();
                    return ContentState.INVALID;
                }
                final int binderObjectCount = binderCursor.
                        getInt(binderCursor.getColumnIndex("binderObjectCount"));
                binderCursor.close();
                // If the binder reports objects, say 12, while no rows are cached, the data cannot
                // be shown yet.
                if (binderObjectCount > 0 && cursor.getCount() == 0) {
                    return ContentState.INVALID;
                }
                final int requestedCount = ParameterUtils.getTotalLimit(uri);
                if (ValidatorUtils.
                        needToRequestMore(cursor.getCount(), binderObjectCount, requestedCount)) {
                    return ContentState.EXPIRED;
                } else {
                    // With 12 objects, 12 or fewer cached rows are VALID; 15 rows skip this branch
                    // and end at the INVALID below.
                    if (cursor.getCount() <= binderObjectCount) {
                        return ContentState.VALID;
                    }
                }
            } else {
                binderCursor.close();
            }
        }
        return ContentState.INVALID;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new BinderDlNodeListOperation(uri);
    }
}
