/*
 * Decides whether cached meeting-list rows for a URI can be shown and, when they cannot, supplies
 * the operation that refetches them.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class MeetingListValidator implements DatasetValidator{

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // A non-null expiry verdict is returned as it is. Otherwise any row makes the list valid
        // and zero rows make it invalid.
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if (state == null){
            int size = cursor.getCount();
            state = size > 0 ? ContentState.VALID : ContentState.INVALID;
        }
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new MeetingListOperation(uri);
    }

}
