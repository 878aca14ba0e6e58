/*
 * Accepts cached bibliometrics when ValidatorUtils.isDataExpired gives no verdict and the cursor
 * holds at least one row. An empty cursor is INVALID, which leads to a BibliometricOperation on
 * the queried URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class BibliometricValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if (state == null) {
            state = cursor.getCount() > 0 ? ContentState.VALID : ContentState.INVALID;
        }
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new BibliometricOperation(uri);
    }
}
