/*
 * Judges cached binder rows against the total that BinderListTask last stored. A stored total of 0
 * is VALID even when the cursor is empty. With a positive total and at least one row, the state is
 * EXPIRED when ValidatorUtils.needToRequestMore says so, and otherwise VALID if the row count does
 * not exceed the total. Every remaining case is INVALID, including a negative total.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class BinderListValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        int expectedTotal = AcmPreferenceManager.getInstance().getBinderListCount();

        if (expectedTotal > 0) {
            //check there is data.
            if (cursor.moveToFirst()) {
                // Example: 30 cached rows against an expected total of 25, where needToRequestMore
                // returns false, matches neither branch below. The result falls through to
                // INVALID.
                int dbTotal = cursor.getCount();
                // The total limit from the URI tells needToRequestMore how many rows the caller
                // has asked for so far.
                int requestLimit = ParameterUtils.getTotalLimit(uri);

                if (ValidatorUtils.needToRequestMore(dbTotal, expectedTotal, requestLimit)) {
                    return ContentState.EXPIRED;
                }
                //if data count does not exceed expected total, data is valid.
                else if (dbTotal <= expectedTotal) {
                    return ContentState.VALID;
                }
            }
        } else if (expectedTotal == 0) {
            return ContentState.VALID;
        }

        return ContentState.INVALID;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new BinderListOperation(uri);
    }
}
