/*
 * Creates a binder on the server and mirrors it into the local binders table. The constructor
 * builds an authenticated JSON POST and launches it immediately, so constructing the object is
 * what sends it. The launcher then calls onSuccess or onFailure on this object: onSuccess inserts
 * the returned binder and reports its id, and any other outcome reports an AcmRestError.
 * destroyRequest cancels the launched request.
 */
package com.sybera.dl.networkrequests;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.BinderTable;
import com.sybera.dl.dialogs.AddBinderDialog;
import com.sybera.dl.models.ApiResponse;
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
 *
 * Handles network request creating a binder item. Sends POST request to server and receives a new binderId in the response.
 *
 */
public class BinderCreateRequest implements NetworkRequestListener {
    private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE = "Content-Type";
    /**
     * Gets the new binder id on success, or an AcmRestError on any failure.
     */
    private AddBinderDialog.AddBinderListener mListener;
    private NetworkRequest mNetworkRequest;

    /**
     * Post a create binder request.
     *
     * @param newBinderName
     * @param newBinderNote
     * @param listener
     */
    public BinderCreateRequest(String newBinderName, String newBinderNote, AddBinderDialog.AddBinderListener listener) {
        mListener = listener;
        String newBinderUrlString = ApiEndpoints.getBinderUrlString();
        mNetworkRequest = new NetworkRequest(newBinderUrlString, this);
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.POST);
        ApiRequests.addAuthHeader(mNetworkRequest);
        mNetworkRequest.addHeaderParam(CONTENT_TYPE, APPLICATION_JSON);
        JSONObject body = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null name or note leaves that key out
            // of the body; the keys are fixed literals, so the JSONException catch is not expected
            // to run.
            body.put("name", newBinderName);
            body.put("note", newBinderNote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = body.toString();
        mNetworkRequest.setBodyData(jsonString);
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
        Binder responseBinder = gson.fromJson(responseString, Binder.class);
        // if the server created the binder, update local db
        if (responseBinder != null && !TextUtils.isEmpty(responseBinder.getBinderId())) {
            // The username is set before the ContentValues are built, so the inserted row carries
            // it.
            responseBinder.setUsername();
            BinderTable templateTable = BinderTable.getInstance();
            ContentValues contentValues = templateTable.getContentValues(responseBinder);
            ContentResolver contentResolver = ACMApplication.getResolver();
            contentResolver.insert(ACMContentProvider.Uris.BINDERS_URI, contentValues);
            // Observers of BINDERS_URI are notified before the listener hears of the new id.
            contentResolver.notifyChange(ACMContentProvider.Uris.BINDERS_URI, null);
            mListener.onSucess(responseBinder.getBinderId());
        } else {
            // A body without a binder id, such as an error object, is parsed again as an
            // ApiResponse, and its message, or null, travels in the INCORRECT_ARGUMENTS error.
            ApiResponse apiResponse = new Gson().fromJson(responseString, ApiResponse.class);
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.INCORRECT_ARGUMENTS, AcmRestError.ErrorParam.NO_ID, apiResponse != null ? apiResponse.getMessage() : null));
        }
    }

    public void destroyRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }
}
