/*
 * Removes several entries from one binder with a single authenticated PUT to the binder's nodes
 * URL, then resets the local copy of that binder. The constructor builds the body from the id list
 * and launches the request at once. onSuccess reads the response's statusCode and either resets
 * the binder and notifies the listener or reports SERVER_ERROR. destroyRequest cancels the
 * launched request.
 */
package com.sybera.dl.networkrequests;

import com.sybera.dl.fragments.BinderDlNodeListFragment;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.BinderUtils;
import com.sybera.dl.utils.StringUtility;
import com.telrelor.commons.Logger;
import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;
import com.telrelor.rest.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles network request for batch delete BinderNode(bookmark) items from the binder Entries
 * are the list of entries that needs to be deleted from the binder.
 */
public class BinderDlNodeBatchDeleteRequest implements NetworkRequestListener {
    private static final String APPLICATION_JSON = "application/json";
    private NetworkRequest mNetworkRequest;
    /**
     * Needed after the response arrives, to reset the right local binder.
     */
    private String mBinderId;
    private BinderDlNodeListFragment.BinderDlNodeBatchDeleteListener mListener;

    /**
     * Performs a batch delete request.
     *
     * @param binderId
     * @param objectIds
     * @param listener
     */
    public BinderDlNodeBatchDeleteRequest(String binderId, ArrayList<String> objectIds, BinderDlNodeListFragment.BinderDlNodeBatchDeleteListener listener) {
        mListener = listener;
        mBinderId = binderId;
        String binderDlNodeUrlString = ApiEndpoints.getBinderDlNodesUrlString(binderId);
        mNetworkRequest = new NetworkRequest(binderDlNodeUrlString, this);
        ApiRequests.addAuthHeader(mNetworkRequest);
        mNetworkRequest.addHeaderParam(Keys.CONTENT_TYPE, APPLICATION_JSON);
        String jsonString = getJsonString(objectIds);
        mNetworkRequest.setBodyData(jsonString);
        // The removal is sent as a PUT that carries the ids, not as a DELETE.
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.PUT);
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    /**
     * @param objectIds
     * @return The json string to be sent with the request
     */
    private String getJsonString(ArrayList<String> objectIds) {
        // The ids go as one comma-joined string, not a JSON array: ["a","b"] becomes
        // {"objectIds":"a,b"}.
        String joinedObjectIds = StringUtils.join(objectIds, ",");
        JSONObject json = new JSONObject();
        try {
            json.put(Keys.OBJECT_IDS, joinedObjectIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        return jsonString;
    }

    @Override
    public void onFailure(NetworkError networkError) {
        mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
    }

    @Override
    public void onSuccess(NetworkResponse networkResponse) {
        String resp = StringUtility.convertStreamToString(networkResponse.getInputStream());
        Logger.d("onSuccess() -- resp: " + resp);
        // Stays empty when the body is not JSON or lacks statusCode, so the comparison below fails
        // and SERVER_ERROR is reported.
        String serverMessage = "";
        try {
            JSONObject respJson = new JSONObject(resp);
            serverMessage = respJson.getString(Keys.STATUS_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (serverMessage.equals(StatusCodes.SUCCESS)) {
            // The local binder is reset before the listener is told of success.
            BinderUtils.resetLocalBinderWithNotify(mBinderId);
            mListener.onSucess();
        } else {
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.SERVER_ERROR));
        }
    }

    public void destroyRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }

    /**
     * Holds the statusCode text that marks success in the response body.
     */
    private class StatusCodes {
        private static final String SUCCESS = "200";
    }

    /**
     * JSON and header names used by this request.
     */
    private class Keys {
        private static final String OBJECT_IDS = "objectIds";
        private static final String STATUS_CODE = "statusCode";
        private static final String CONTENT_TYPE = "Content-Type";
    }
}
