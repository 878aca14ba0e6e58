package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ParameterUtils;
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
        // A state from isDataExpired wins; otherwise the cache is valid while it holds more rows
        // than the page's offset, so "load more" (offset = rows shown) is fetched.
        ContentState cs = ValidatorUtils.isDataExpired(uri, cursor);
        if (cs == null) {
            if (cursor.getCount() > ParameterUtils.getOffset(uri))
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
