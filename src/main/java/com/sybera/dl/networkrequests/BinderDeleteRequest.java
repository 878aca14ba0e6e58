/*
 * Deletes one binder on the server with an authenticated DELETE sent from the constructor, and
 * reports the outcome to a listener. Success depends on the text of the response's "message"
 * field; the local database is not changed here.
 */
package com.sybera.dl.networkrequests;

import com.sybera.dl.fragments.BinderListFragment;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.StringUtility;
import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles network request deleting a binder item. Sends DELETE request to server and receives a message from the server.
 */
public class BinderDeleteRequest implements NetworkRequestListener {
    private BinderListFragment.DeleteBinderListener mListener;
    private NetworkRequest mNetworkRequest;
    /**
     * Kept so a failed delete can report which binder it concerned.
     */
    private String mBinderId;

    public BinderDeleteRequest(String binderId, BinderListFragment.DeleteBinderListener listener) {
        mListener = listener;
        mBinderId = binderId;
        String binderUrlString = ApiEndpoints.getBinderUrlStringFromId(binderId);
        mNetworkRequest = new NetworkRequest(binderUrlString, this);
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.DELETE);
        ApiRequests.addAuthHeader(mNetworkRequest);
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
    }

    @Override
    public void onSuccess(NetworkResponse networkResponse) {
        String resp = StringUtility.convertStreamToString(networkResponse.getInputStream());
        // Stays empty when the body is not JSON or has no "message", and an empty message counts
        // as failure.
        String serverMessage = "";
        try {
            JSONObject respJson = new JSONObject(resp);
            serverMessage = respJson.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Case is ignored, so "Binder Deleted" also succeeds; any other text gives SERVER_ERROR
        // carrying the binder id.
        if (serverMessage.equalsIgnoreCase("binder deleted")) {
            mListener.onSuccess();
        } else {
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.SERVER_ERROR, AcmRestError.ErrorParam.ID, mBinderId));
        }
    }

    public void destroyRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }
}
