/*
 * Decides whether cached profile bibliometric rows can be shown, and when they cannot, supplies
 * the operation that reloads them.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class ProfileBibliometricValidator implements DatasetValidator{

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        // A null from the expiry check means it gave no verdict; then any row counts as valid and
        // an empty cursor as invalid.
        if (state == null) {
            state = cursor.getCount() > 0 ? ContentState.VALID : ContentState.INVALID;
        }
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new ProfileBibliometricOperation(uri);
    }
}
