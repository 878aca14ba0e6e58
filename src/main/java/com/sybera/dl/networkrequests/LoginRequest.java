/*
 * Sends a login POST carrying Basic credentials and the API key header, and turns the JSON reply
 * into a User for the sign-in listener. Creating an instance builds the request and launches it at
 * once, and the launcher later calls onSuccess or onFailure. A reply that parses to a user with a
 * non-empty auth token counts as success, and that user gets the username given to the
 * constructor. Any other reply is reported as incorrect credentials, and transport errors as a
 * network error.
 */
package com.sybera.dl.networkrequests;

import android.text.TextUtils;
import android.util.Base64;

import com.sybera.dl.activities.SignInActivity;
import com.sybera.dl.models.User;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.StringUtility;
import com.google.gson.Gson;
import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;

public class LoginRequest implements NetworkRequestListener {

    private static final String AUTHORIZATION = "Authorization";
    private String mUsername;
    /**
     * Static, so it holds the most recently built login request and closeLoginRequest cancels that
     * one, whichever instance calls it.
     */
    private static NetworkRequest mNetworkRequest;
    private SignInActivity.LoginListener mLoginListener;

    @Override
    public void onFailure(NetworkError error) {
        mLoginListener.onLoginFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
    }

    @Override
    public void onSuccess(NetworkResponse response) {

        String string = StringUtility.convertStreamToString(response
                .getInputStream());

        User user = new Gson().fromJson(string, User.class);

        // The user is already known to be non-null at the second clause, so the test comes down to
        // a non-empty token; a null parse result, as from an empty body, takes the failure branch.
        if (user != null
                && (user == null || !TextUtils.isEmpty(user.getAuthToken()))) {
            user.setUsername(mUsername);
            mLoginListener.onLoginSuccess(user);
        } else {
            mLoginListener.onLoginFailure(new AcmRestError(AcmRestError.Codes.INCORRECT_CREDENTIALS));
        }
    }

    public LoginRequest(String username, String password,
            SignInActivity.LoginListener loginListener) {
        mUsername = username;
        mLoginListener = loginListener;
        makeNetworkRequest(username, password);
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    private void makeNetworkRequest(String username, String password) {

        String authValue = username + ":" + password;
        // The pair is Base64-encoded with the URL-safe alphabet and no line breaks, so the header
        // value is "Basic " followed by a single line.
        authValue = "Basic "
                + Base64.encodeToString(authValue.getBytes(),
                        Base64.URL_SAFE | Base64.NO_WRAP);
        String urlString = ApiEndpoints.getLoginUrlString();

        mNetworkRequest = new NetworkRequest(urlString, this);
        mNetworkRequest.addHeaderParam(AUTHORIZATION, authValue);
        ApiRequests.addApiKeyHeader(mNetworkRequest);
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.POST);
    }

    /**
     * Cancel the NetworkReqest.
     */
    public void closeLoginRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }
}
