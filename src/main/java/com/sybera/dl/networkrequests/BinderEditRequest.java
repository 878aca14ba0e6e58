/*
 * Renames a binder and changes its note with an authenticated JSON PUT sent from the constructor,
 * then writes the binder the server returns into the local binders table. onSuccess parses the
 * response as a Binder, updates the matching row and notifies observers before telling the
 * listener. A response that parses to nothing, or a network failure, is reported as NETWORK_ERROR.
 * destroyRequest cancels the launched request.
 */
package com.sybera.dl.networkrequests;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.BinderTable;
import com.sybera.dl.dialogs.BinderItemEditDialog;
import com.sybera.dl.models.Binder;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.StringUtility;
import com.google.gson.Gson;
import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles network request for editing a binder item's name and note and updates local db
 */
public class BinderEditRequest implements NetworkRequestListener {

    private static final String JSON = "application/json";
    private NetworkRequest mNetworkRequest;
    private BinderItemEditDialog.EditBinderListener mListener;

    public BinderEditRequest(String binderId,
                             String newBinderName,
                             String newBinderNote,
                             BinderItemEditDialog.EditBinderListener listener) {
        mListener = listener;
        String binderUrlString = ApiEndpoints.getBinderUrlStringFromId(binderId);
        mNetworkRequest = new NetworkRequest(binderUrlString, this);
        ApiRequests.addAuthHeader(mNetworkRequest);
        // HTTP header names are case-insensitive, so the lowercase key works the same as
        // "Content-Type".
        mNetworkRequest.addHeaderParam(Keys.CONTENT_TYPE, JSON);
        JSONObject body = new JSONObject();
        try {
            // org.json drops a null name or note from the body instead of sending it as null.
            body.put(Keys.NAME, newBinderName);
            body.put(Keys.NOTE, newBinderNote);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = body.toString();
        mNetworkRequest.setBodyData(jsonString);
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.PUT);
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
    }

    @Override
    public void onSuccess(NetworkResponse networkResponse) {
        String responseString = StringUtility.convertStreamToString(networkResponse.getInputStream());
        Gson gson = new Gson();
        Binder binder = gson.fromJson(responseString, Binder.class);
        // Gson yields null for an empty body; that case is reported as a network error and nothing
        // local changes.
        if (binder == null) {
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
            return;
        }
        binder.setUsername();
        BinderTable binderTable = BinderTable.getInstance();
        ContentValues contentValues = binderTable.getContentValues(binder);
        ContentResolver contentResolver = ACMApplication.getResolver();
        // The row is matched by the binder id in the response, not the id that was requested. The
        // count of updated rows is not checked, so success is reported even when no row matches.
        contentResolver.update(ACMContentProvider.Uris.BINDERS_URI, contentValues, "binderId=?", new String[]{binder.getBinderId()});
        contentResolver.notifyChange(ACMContentProvider.Uris.BINDERS_URI, null);
        mListener.onSucess();
    }

    public void destroyRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }

    /**
     * Key names for the header and the JSON body.
     */
    private class Keys {
        private static final String NAME = "name";
        private static final String CONTENT_TYPE = "content-type";
        private static final String NOTE = "note";
    }

}
