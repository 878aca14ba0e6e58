/*
 * Judges a cached single event. The shared expiry check decides first; if it gives no verdict, the
 * event is VALID when the cursor has rows and INVALID when it is empty. Refetching runs through an
 * EventOperation for the same URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class EventValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);

        // Null means the shared check reached no verdict, so row presence decides.
        if (state == null) {
            if (cursor.getCount() > 0) {
                state = ContentState.VALID;
            } else {
                state = ContentState.INVALID;
            }
        }

        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new EventOperation(uri);
    }
}
