/*
 * Treats a single cached recurring event as VALID whenever ValidatorUtils.isDataExpired gives no
 * verdict. It returns null instead of an operation, so no fetch is built for this URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class RecurringEventValidator implements DatasetValidator{
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState contentState = ValidatorUtils.isDataExpired(uri, cursor);
        if (contentState == null) {
            contentState = ContentState.VALID;
        }
        return contentState;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return null;
    }
}
