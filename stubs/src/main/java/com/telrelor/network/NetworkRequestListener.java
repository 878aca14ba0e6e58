// Small working replacement of the unavailable com.telrelor.network library, written from the app's calls.
package com.telrelor.network;

/**
 * Outcome of NetworkRequestLauncher.executeRequest, called on the main thread.
 */
public interface NetworkRequestListener {
    void onSuccess(NetworkResponse response);

    void onFailure(NetworkError error);
}
