/*
 * Implements the DatasetValidator contract with no per-URI logic: both methods return null for
 * every URI and cursor they receive, so callers get neither a content state nor an operation.
 */
package com.sybera.dl.providers;

import android.database.Cursor;
import android.net.Uri;

import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class PublicationDlNodeValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri,
            Cursor c) {
        return null;
    }

    @Override
    public Operation getOperationForUri(Uri uri,
            Cursor c) {
        return null;
    }
}
