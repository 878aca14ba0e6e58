/*
 * Decides whether a cached presentation can be shown, and supplies a PresentationOperation to
 * fetch it when it cannot.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

/**
 * Presentation Urls validator class
 *
 */
public class PresentationValidator implements DatasetValidator{

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // No expiry check is made here: any cached row counts as valid and none as invalid.
        ContentState state = cursor.getCount() > 0 ? ContentState.VALID : ContentState.INVALID;
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new PresentationOperation(uri);
    }

}
