/*
 * Fetches bibliometric figures for one publication and inserts them as a single row into the
 * publication-bibliometrics table.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.sybera.dl.datasets.PublicationBibliometricTable;
import com.sybera.dl.models.PublicationBibliometric;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class PublicationBibliometricTask extends Task<PublicationBibliometric> {

    private final String mId;

    public PublicationBibliometricTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The identifier reads "publicationbibliometric::" plus the id, for example
        // "publicationbibliometric::7".
        return new RequestIdentifier(String.format("publicationbibliometric::%s", mId));
    }

    @Override
    public PublicationBibliometric onExecuteNetworkRequest(Context context) throws Exception {

        return ApiRequests.getPublicationBibliometrics(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, PublicationBibliometric data) throws Exception {
        // A record whose object id is empty is skipped without an error, so no row is inserted and
        // the method returns normally.
        if (!TextUtils.isEmpty(data.getObjectId())) {
            // The table singleton maps the model's fields to column values for the insert.
            ContentValues cv = PublicationBibliometricTable.getInstance().getContentValues(data);
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(ACMContentProvider.Uris.PUBLICATION_BIBLIOMETRICS_URI, cv);
        }
    }
}
