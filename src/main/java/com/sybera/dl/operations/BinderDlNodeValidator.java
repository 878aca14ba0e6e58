/*
 * Treats any cached binder download-node row as usable: a non-empty cursor is VALID and an empty
 * one is INVALID. For a refresh it supplies a BinderDlNodeOperation built on the same URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class BinderDlNodeValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        return (cursor.getCount() > 0) ? ContentState.VALID : ContentState.INVALID;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new BinderDlNodeOperation(uri);
    }


}
