/*
 * Adds one object, with a note, to a binder through an authenticated JSON POST, and resets the
 * local binder when the server returns the new node's object id. Unlike the other requests, it
 * does not send on construction. The four-argument constructor builds a request that is ready to
 * go, while the two-argument one needs setListener and createNetworkRequest before execute.
 * execute checks that a listener, a binder id and an object id are present, then launches the
 * request. The launcher calls back onSuccess or onFailure, which report to the listener.
 */
package com.sybera.dl.networkrequests;

import android.text.TextUtils;

import com.sybera.dl.dialogs.SaveToBinderDialog;
import com.sybera.dl.models.BinderDlNode;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.BinderUtils;
import com.sybera.dl.utils.StringUtility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrelor.commons.Logger;
import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles network request creating a BinderNode item. Sends POST request to server and receives a new DlNode object id.
 */
public class BinderDlNodePostRequest implements NetworkRequestListener {
    private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String MESSAGE = "message";
    private NetworkRequest mNetworkRequest;
    private String mBinderId;
    private String mObjectId;
    private String mAnnotation;
    private SaveToBinderDialog.AddBinderDlNodeListener mListener;

    public BinderDlNodePostRequest(String binderId, String objectId, String annotation, SaveToBinderDialog.AddBinderDlNodeListener listener) {
        mListener = listener;
        this.mBinderId = binderId;
        this.mObjectId = objectId;
        mAnnotation = annotation;
        createNetworkRequest(binderId);
    }

    /**
     * Leaves the binder id, listener and request unset; execute throws until setListener and
     * createNetworkRequest have been called.
     */
    public BinderDlNodePostRequest(String objectId, String annotation) {
        mObjectId = objectId;
        mAnnotation = annotation;
    }

    /**
     * Sets the listener for this request
     *
     * @param listener
     */
    public void setListener(SaveToBinderDialog.AddBinderDlNodeListener listener) {
        mListener = listener;
    }

    /**
     * Creates a network request to add new binder item
     *
     * @param binderId
     */
    public void createNetworkRequest(String binderId) {
        mBinderId = binderId;
        String binderDlNodeUrlString = ApiEndpoints.getBinderDlNodesUrlString(binderId);
        mNetworkRequest = new NetworkRequest(binderDlNodeUrlString, this);
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.POST);
        ApiRequests.addAuthHeader(mNetworkRequest);
        mNetworkRequest.addHeaderParam(CONTENT_TYPE, APPLICATION_JSON);
        // The body is read from mObjectId and mAnnotation at this moment, so both must be set
        // before this call; both constructors set them first.
        setBodyData();
    }

    /**
     * Sets the request bodyData with a json string built from the object id and annotation.
     */
    private void setBodyData() {
        JSONObject body = new JSONObject();
        try {
            // org.json drops a key with a null value, so a null object id or note is left out of
            // the body.
            body.put("objectId", mObjectId);
            body.put("note", mAnnotation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = body.toString();
        mNetworkRequest.setBodyData(jsonString);
    }

    /**
     * Validates necessary fields and executes the request
     */
    public void execute() {
        // Fails fast with IllegalStateException instead of sending a request that has no listener
        // or lacks an id.
        if (mListener == null) {
            throw new IllegalStateException("Post request needs a listener attached to it");
        }
        if (TextUtils.isEmpty(mBinderId)) {
            throw new IllegalStateException("Post request needs a binder id attached to it");
        }
        if (TextUtils.isEmpty(mObjectId)) {
            throw new IllegalStateException("Post request needs an objectId attached to it");
        }
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        Logger.d("onFailure!");
        mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
    }

    @Override
    public void onSuccess(NetworkResponse networkResponse) {
        String responseString = StringUtility.convertStreamToString(networkResponse.getInputStream());
        Gson gson = new Gson();
        BinderDlNode binderDlNode = null;
        try {
            // Malformed JSON raises a JsonParseException subtype, which leaves the node null.
            binderDlNode = gson.fromJson(responseString, BinderDlNode.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // A null node, from an empty or unparseable body, fails with whatever message
        // getServerMessage can still extract.
        if (binderDlNode == null) {
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.SERVER_ERROR, AcmRestError.ErrorParam.NO_ID, getServerMessage(responseString)));
            return;
        }
        binderDlNode.setBinderId(mBinderId);
        Logger.d("objectId:" + binderDlNode.getObjectId());
        // if the server created the binder item, notify mListener
        if (!TextUtils.isEmpty(binderDlNode.getObjectId())) {
            // Only a non-empty objectId counts as created; the cached binder is then reset before
            // the listener is told.
            BinderUtils.resetLocalBinderWithNotify(mBinderId);
            mListener.onSuccess();
        } else {
            // get message from server
            String serverMessage = getServerMessage(responseString);
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.SERVER_ERROR, AcmRestError.ErrorParam.NO_ID, serverMessage));
        }
    }

    /**
     * Parses json from server and returns the server's message
     *
     * @param responseString
     * @return message from server
     */
    private String getServerMessage(String responseString) {
        // Returns "" when the body is not JSON or has no "message" key, so the failure callbacks
        // get an empty message rather than null.
        String serverMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            if (jsonObject.has(MESSAGE)) {
                serverMessage = (String) jsonObject.get(MESSAGE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverMessage;
    }

    public void destroyRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }
}
