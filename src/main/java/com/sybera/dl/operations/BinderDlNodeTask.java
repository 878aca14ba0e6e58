/*
 * Parses a JSON string into a BinderDlNode with Gson, converts it to ContentValues through
 * BinderDlNodeTable and inserts the row at BINDER_DLNODES_URI. The id given to the constructor is
 * used only to build the request identifier.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.BinderDlNodeTable;
import com.sybera.dl.models.BinderDlNode;
import com.sybera.dl.providers.ACMContentProvider;
import com.google.gson.Gson;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class BinderDlNodeTask extends Task<String> {
    private final String mId;

    public BinderDlNodeTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // For the id "42" the identifier string is "binder_dl_node::42". Tasks created with the
        // same id therefore produce equal identifier strings.
        return new RequestIdentifier<>(String.format("binder_dl_node::%s", mId));
    }

    @Override
    public String onExecuteNetworkRequest(Context context) throws Exception {
        throw new Exception("Override this method to return a json string for a BinderDlNode.");
    }

    @Override
    public void onExecuteProcessingRequest(Context context, String data) throws Exception {
        // The string handed in here is whatever the network step returned. Gson maps its fields
        // onto BinderDlNode.
        BinderDlNode item = new Gson().fromJson(data, BinderDlNode.class);
        ContentValues values = BinderDlNodeTable.getInstance().getContentValues(item);

        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ACMContentProvider.Uris.BINDER_DLNODES_URI, values);
    }
}
