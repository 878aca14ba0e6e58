/*
 * Treats cached meeting rows as valid whenever the cursor holds at least one row, with no expiry
 * check. Otherwise it asks for an EventMeetingOperation on the same URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class EventMeetingValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        if (cursor.getCount() > 0) {
            return ContentState.VALID;
        }

        return ContentState.INVALID;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new EventMeetingOperation(uri);
    }
}
