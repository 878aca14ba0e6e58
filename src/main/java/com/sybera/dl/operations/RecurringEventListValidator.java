/*
 * Decides whether cached recurring events can be shown or need another page, using the total the
 * list task stored under the PROCEEDINGS browse type. It follows the same steps as the publication
 * list check. ValidatorUtils.isDataExpired runs first. Then a missing count row gives INVALID;
 * otherwise ValidatorUtils.needToRequestMore picks EXPIRED or VALID. Any count cursor opened is
 * closed before returning.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class RecurringEventListValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState contentState = ValidatorUtils.isDataExpired(uri, cursor);
        if (contentState == null) {
            Cursor countCursor = getCountCursor();
            contentState = ContentState.INVALID;
            // A missing or empty count cursor means no list call has completed, so the result is
            // INVALID.
            if (hasNotPerformedCall(countCursor)) {
                if (countCursor != null) {
                    countCursor.close();
                }
                contentState = ContentState.INVALID;
            } else {
                countCursor.moveToFirst();

                int totalCount = countCursor.getInt(countCursor.getColumnIndex("count"));
                int totalRequestedCount = ParameterUtils.getTotalLimit(uri);
                // Compares the rows held in the caller's cursor, the server total and the URI's
                // total limit.
                if (ValidatorUtils.needToRequestMore(cursor.getCount(), totalCount, totalRequestedCount)) {
                    contentState = ContentState.EXPIRED;
                } else {
                    contentState = ContentState.VALID;
                }
                countCursor.close();
            }
        }
        return contentState;
    }

    private boolean hasNotPerformedCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    private Cursor getCountCursor() {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("browse_count");
        builder.appendQueryParameter("browse_type", BrowseFragment.PublicationType.PROCEEDINGS.name());
        // DatasetUtils.getCursor runs the query, and hasNotPerformedCall handles a null result.
        Cursor countCursor = DatasetUtils.getCursor(builder.build());
        return countCursor;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new RecurringEventListOperation(uri);
    }
}
