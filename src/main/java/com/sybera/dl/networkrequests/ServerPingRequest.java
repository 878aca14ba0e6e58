/*
 * Checks whether the configured pingable host answers, and passes only success or failure on to a
 * PingListener. The request is built in the constructor but sent only when execute is called. The
 * launcher's callback then calls the matching listener method, and the response or error details
 * are dropped. destroyRequest cancels the request through the launcher.
 */
package com.sybera.dl.networkrequests;

import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;

/**
 * Request for pinging the server for internet reachability.
 */
public class ServerPingRequest implements NetworkRequestListener {

    /**
     * The PingListener.
     */
    public interface PingListener {
        public void onSuccess();

        public void onFailure();
    }

    private PingListener mListener;
    private NetworkRequest mNetworkRequest;

    public ServerPingRequest(PingListener listener) {
        mListener = listener;
        mNetworkRequest = new NetworkRequest(ApiEndpoints.getPingableHost(),
                this);
    }

    public void execute() {
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    // Listener callbacks

    @Override
    public void onFailure(NetworkError error) {
        mListener.onFailure();
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        mListener.onSuccess();
    }

    public void destroyRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }

}
