/*
 * Decides whether the cached citations for a node are usable. ValidatorUtils.isDataExpired goes
 * first, and any non-null state it returns is final. Otherwise the node's CITATION count row is
 * looked up through DatasetUtils. A missing count row, an empty id or an unreadable count gives
 * INVALID. With a count row, the number of cached rows, the stored total and the URI's total limit
 * go to ValidatorUtils.needToRequestMore: true means EXPIRED, false means VALID.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class CitationListValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {

        // Only a null result lets the count check below run.
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);

        if (state == null) {
            String id = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(id)) {

                Uri countUri = DatasetUtils.getDlNodeCountUri(id, DlNodeCountTable.CountType.CITATION);
                Cursor countCursor = DatasetUtils.getCursor(countUri);

                // When the count cursor is missing or has no rows, there is no stored total to
                // compare against, so the state is INVALID. The cursor is closed first if it
                // exists.
                if (hasNotPerformedCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    state = ContentState.INVALID;

                } else if (countCursor.moveToFirst()) {
                    // The first value is the number of cached citation rows in the caller's
                    // cursor. The second is the total that CitationListTask stored for this id.
                    int count = cursor.getCount();
                    int expected = countCursor.getInt(countCursor.getColumnIndex("count"));
                    int requestLimit = ParameterUtils.getTotalLimit(uri);
                    // The count cursor is closed as soon as its value has been read, before the
                    // comparison.
                    countCursor.close();

                    if (ValidatorUtils.needToRequestMore(count, expected, requestLimit)) {
                        state = ContentState.EXPIRED;
                    } else {
                        state = ContentState.VALID;
                    }
                } else {
                    state = ContentState.INVALID;
                }
            } else {
                state = ContentState.INVALID;
            }
        }

        return state;
    }

    private boolean hasNotPerformedCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new CitationListOperation(uri);
    }
}
