package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

/**
 * Reuses cached conference local info lists.
 */
public class ConfrenceLocalInfoListValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // A state from isDataExpired wins; otherwise any cached row counts as valid.
        ContentState cs = ValidatorUtils.isDataExpired(uri, cursor);
        if (cs == null) {
            if (cursor.getCount() > 0)
                cs = ContentState.VALID;
            else
                cs = ContentState.INVALID;
        }

        return cs;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new ConfrenceLocalInfoListOperation(uri);
    }
}
