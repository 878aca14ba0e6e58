/*
 * Fetches bibliometrics for one id through ApiRequests.getBibliometrics and stores the result as a
 * single row at BIBLIOMETRICS_URI, with BibliometricTable building the column values.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.sybera.dl.datasets.BibliometricTable;
import com.sybera.dl.models.Bibliometric;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.AcmRestError;
import com.telrelor.rest.service.RestException;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class BibliometricTask extends Task<Bibliometric> {

    private final String mId;

    public BibliometricTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key holds only the id, so repeated requests for one object give the same key.
        return new RequestIdentifier<>(String.format("bibliometric::%s", mId));
    }

    @Override
    public Bibliometric onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getBibliometrics(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Bibliometric data) throws Exception {
        // A result without an object id is treated as not found: the RestException with
        // OBJECT_NOT_FOUND is thrown before the insert, so no row is written for it.
        if (TextUtils.isEmpty(data.getObjectId())) {
            throw new RestException(new AcmRestError(AcmRestError.Codes.OBJECT_NOT_FOUND));
        }
        ContentValues values = BibliometricTable.getInstance().getContentValues(data);
        final ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(ACMContentProvider.Uris.BIBLIOMETRICS_URI, values);
    }
}
