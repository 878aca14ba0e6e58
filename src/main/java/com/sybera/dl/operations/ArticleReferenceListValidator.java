/*
 * Judges whether the cached page of references for an object may be shown, needs a further
 * request, or must be reloaded. After the shared expiry check, it reads the REFERENCE count row
 * for the objectId; a missing row means no reference call has completed yet. Otherwise the
 * cursor's row count is compared with that total and with offset plus limit, taken from
 * DlNodeParameters built on the queried URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class ArticleReferenceListValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if (state == null) {
            final String objectId = uri.getQueryParameter("objectId");
            // Without an objectId there is nothing to look up, so the else branch returns INVALID.
            if (!TextUtils.isEmpty(objectId)) {
                Uri countUri = DatasetUtils
                        .getDlNodeCountUri(objectId, DlNodeCountTable.CountType.REFERENCE);
                Cursor countCursor = DatasetUtils.getCursor(countUri);
                if (hasNotPerformedReferenceCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    return ContentState.INVALID;
                }
                countCursor.moveToFirst();
                final int referenceCount = countCursor.getInt(countCursor
                        .getColumnIndex("count"));
                countCursor.close();
                final DlNodeParameters params = new DlNodeParameters(objectId, uri);
                final int referenceRequested = params.getOffset() + params.getRequestLimit();
                final int cursorCount = cursor.getCount();
                // ValidatorUtils.needToRequestMore receives the cached row count, the stored total
                // and offset plus limit. When it returns true, the state becomes EXPIRED rather
                // than INVALID.
                if (ValidatorUtils.needToRequestMore(
                        cursor.getCount(),
                        referenceCount,
                        referenceRequested)) {
                    state = ContentState.EXPIRED;
                } else if (isValid(cursorCount, referenceCount, params.getOffset(),
                        params.getRequestLimit())) {
                    state = ContentState.VALID;
                } else {
                    return ContentState.INVALID;
                }
            } else {
                return ContentState.INVALID;
            }
        }
        return state;
    }

    private boolean isValid(int cursorCount, int referenceCount,
            int requestOffset, int requestLimit) {
        final int referenceRequested = requestOffset + requestLimit;
        // Both bounds must hold. With total 25, offset 20 and limit 10, a cursor of 25 rows
        // passes, since 25 is at most 25 and at most 30. With a total of 40, 32 rows fail the
        // second bound.
        return cursorCount <= referenceCount && cursorCount <= referenceRequested;
    }

    private boolean hasNotPerformedReferenceCall(Cursor countCursor) {
        return DatasetUtils.isCursorEmpty(countCursor);
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new ArticleReferenceListOperation(uri);
    }
}
