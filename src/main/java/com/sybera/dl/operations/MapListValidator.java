/*
 * Checks cached map entries. The shared expiry check decides first; when it gives no verdict, any
 * row at all is VALID and an empty cursor is INVALID. A refetch uses a MapListOperation for the
 * same URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class MapListValidator implements DatasetValidator
{
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor)
    {
        ContentState cs = ValidatorUtils.isDataExpired(uri, cursor);
        if(cs == null)
        {
            // A single row is enough; the row count is not compared with the stored total.
            if( cursor.getCount()> 0)
            {
                cs = ContentState.VALID;
            }else
            {
                cs = ContentState.INVALID;
            }
        }
        return cs;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor)
    {
        return new MapListOperation(uri);
    }
}
