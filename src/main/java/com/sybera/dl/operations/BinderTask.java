/*
 * Loads one binder by id with ApiRequests.getBinderItem and inserts it at BINDERS_URI, the same
 * table that BinderListTask fills with whole pages.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.BinderTable;
import com.sybera.dl.models.Binder;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class BinderTask extends Task<Binder> {
    private final String mId;

    public BinderTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The id "7" gives the identifier "binder::7".
        return new RequestIdentifier<>(String.format("binder::%s", mId));
    }

    @Override
    public Binder onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getBinderItem(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Binder data) throws Exception {
        // The binder returned by the network step is used directly, so it must not be null. As in
        // BinderListTask, setUsername runs before BinderTable builds the values.
        data.setUsername();
        ContentValues values = BinderTable.getInstance().getContentValues(data);

        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ACMContentProvider.Uris.BINDERS_URI, values);
    }
}
