/*
 * Marks cached publication bibliometric rows valid when any exist. The shared expiry check can
 * override that, and any reload maps to PublicationBibliometricOperation.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class PublicationBibliometricValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        // A null from the expiry check is no verdict; zero rows then means invalid.
        if (state == null) {
            state = cursor.getCount() > 0 ? ContentState.VALID : ContentState.INVALID;
        }
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new PublicationBibliometricOperation(uri);
    }
}
