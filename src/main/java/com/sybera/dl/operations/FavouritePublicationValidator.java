/*
 * Checks the refresh time of each cached favourite publication and collects the pub_id of those
 * due for a refresh. getContentState must run before getOperationForUri on the same instance,
 * because the operation is built from the list the former fills. EXPIRED is returned when any id
 * was collected. VALID is returned otherwise, including for an empty cursor.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

import java.util.ArrayList;

public class FavouritePublicationValidator implements DatasetValidator {
    private static final int REFRESH_TIME = 60 * 60 * 1000; // 1 hour
    /**
     * Per-instance state shared by the two methods and emptied at the start of every
     * getContentState call.
     */
    private ArrayList<String> mNeedRequestList = new ArrayList<>();

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        mNeedRequestList.clear();
        if (cursor.moveToFirst()) {
            do {
                long lastRefresh = cursor.getLong(cursor.getColumnIndex("timestamp"));
                // A row whose timestamp falls outside the 3600000 ms window adds its id; all rows
                // are scanned before deciding.
                if (GeneralUtils.refreshNeeded(lastRefresh, REFRESH_TIME)) {
                    String pubId = cursor.getString(cursor.getColumnIndex("pub_id"));
                    mNeedRequestList.add(pubId);
                }
            } while (cursor.moveToNext());

            if (!mNeedRequestList.isEmpty()) {
                return ContentState.EXPIRED;
            }
        }

        return ContentState.VALID;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        if (!mNeedRequestList.isEmpty()) {
            return new LatestIssueOperation(uri, mNeedRequestList);
        }

        // With nothing due for a refresh, no operation is created.
        return null;
    }
}
