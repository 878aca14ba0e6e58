/*
 * Judges a node's cached data by its first row alone: VALID when that row has a non-empty
 * objectId, INVALID when the cursor is empty or the value is empty; the uri and expiry are not
 * consulted, and a refresh reloads the node with DlNodeOperation.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class DlNodeTagValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {

        // moveToFirst returns false on an empty cursor, which falls through to INVALID.
        if (cursor.moveToFirst()) {
            String objectId = cursor.getString(cursor.getColumnIndex("objectId"));

            if (!TextUtils.isEmpty(objectId)) {
                return ContentState.VALID;
            }
        }

        return ContentState.INVALID;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new DlNodeOperation(uri);
    }
}
