/*
 * Decides whether a cached single-binder row is still fresh. It reads the row's "timestamp" column
 * and passes it, with MINIMUM_CACHE_TIME, to GeneralUtils.refreshNeeded. When a refresh is needed
 * it deletes that binder's row and its download-node rows before answering INVALID, so the
 * BinderOperation that follows starts with nothing cached for that id. Exactly one fresh row is
 * VALID. An empty id, an empty cursor or more than one row is INVALID.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

import java.util.ArrayList;

public class BinderValidator implements DatasetValidator {

    /**
     * 1000 * 30 * 4 evaluates to 120000, which is passed as the second argument to refreshNeeded.
     */
    private static long MINIMUM_CACHE_TIME = 1000 * 30 * 4;

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        String id = uri.getLastPathSegment();

        if (!TextUtils.isEmpty(id)) {
            if (cursor.moveToFirst()) {
                // The cursor's projection has to include a "timestamp" column, because
                // getColumnIndex returns -1 when the column is absent. Only the first row's
                // timestamp is checked.
                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                if (GeneralUtils.refreshNeeded(timestamp, MINIMUM_CACHE_TIME)) {
                    // The delete runs as a side effect of checking validity, before any new fetch
                    // has started.
                    deleteBindersAndContents(id);
                    return ContentState.INVALID;
                } else if (cursor.getCount() == 1) {
                    return ContentState.VALID;
                }
            }
        }
        return ContentState.INVALID;       
    }

    private void deleteBindersAndContents(String id){
        // Both deletes match binderId and run together in one batch on authority "com.sybera.cp".
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        ContentProviderOperation deleteBinderOperation = ContentProviderOperation.newDelete(ACMContentProvider
        .Uris.BINDERS_URI)
                .withSelection("binderId=?", new String[]{id})
                .build();
        contentProviderOperations.add(deleteBinderOperation);

        ContentProviderOperation deleteBinderDlNodesrOperation = ContentProviderOperation.newDelete(ACMContentProvider
        .Uris.BINDER_DLNODES_URI)
                .withSelection("binderId=?", new String[]{id})
                .build();

        contentProviderOperations.add(deleteBinderDlNodesrOperation);

        // The resolver comes from the application object because getContentState receives no
        // Context.
        ContentResolver resolver= ACMApplication.getResolver();

        try {
            // Either exception is only printed. getContentState still returns INVALID afterwards.
            resolver.applyBatch("com.sybera.cp",contentProviderOperations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new BinderOperation(uri);
    }
}
