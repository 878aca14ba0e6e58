/*
 * Judges a cached single publication once ValidatorUtils.isDataExpired gives no verdict. A missing
 * row is INVALID, a row with an empty defunct value is EXPIRED, and any other row is VALID.
 * getOperationForUri returns a PublicationOperation for the URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class PublicationValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState publicationState = ValidatorUtils.isDataExpired(uri, cursor);
        if (publicationState == null) {
            if (cursor.moveToFirst()) {
                String defunctFlag = cursor.getString(cursor.getColumnIndex("defunct"));
                // TextUtils.isEmpty is also true for null, so a row stored without the defunct
                // field counts as EXPIRED.
                if (TextUtils.isEmpty(defunctFlag)) {
                    publicationState = ContentState.EXPIRED;
                } else {
                    publicationState = ContentState.VALID;
                }
            } else {
                publicationState = ContentState.INVALID;
            }
        }
        return publicationState;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new PublicationOperation(uri);
    }
}
