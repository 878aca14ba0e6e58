/*
 * Subscribes to a feed by posting a JSON body that carries the feed URL to the subscribe endpoint
 * with the auth header, and reports the outcome to the fragment's subscribe listener. Creating an
 * instance builds and launches the request immediately, and the launcher then calls onSuccess or
 * onFailure. Success needs a parsable reply whose status code is exactly 200. An unparsable or
 * empty reply and any other status are both reported with the not-logged-in code, while transport
 * errors are reported as a network error.
 */
package com.sybera.dl.networkrequests;

import com.sybera.dl.fragments.PublicationInfoFragment;
import com.sybera.dl.models.ApiResponse;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.StringUtility;
import com.google.gson.Gson;
import com.telrelor.commons.Logger;
import com.telrelor.network.NetworkError;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;
import com.telrelor.network.NetworkRequestListener;
import com.telrelor.network.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribePostRequest implements NetworkRequestListener {

	private static final String JSON = "application/json";
	/**
	 * Static, so closeRequest cancels the most recently built subscribe request, which may belong
	 * to another instance.
	 */
	private static NetworkRequest mNetworkRequest;
	private PublicationInfoFragment.SubscribeListener mSubscribeListener;

	private static class Keys {
		private static final String CONTENT_TYPE = "Content-type";
		private static final String RSS = "rss";
	}

	public SubscribePostRequest(String url,
			PublicationInfoFragment.SubscribeListener subscribeListener) {
		mSubscribeListener = subscribeListener;
		makeNetworkRequest(url);
		NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
	}

	private void makeNetworkRequest(String rssUrl) {
		String urlString = ApiEndpoints.getSubscribeUrlString();
		mNetworkRequest = new NetworkRequest(urlString, this);
		ApiRequests.addAuthHeader(mNetworkRequest);
		mNetworkRequest.addHeaderParam(Keys.CONTENT_TYPE, JSON);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(Keys.RSS, rssUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString = jsonObject.toString();
		Logger.d("jsonString:" + jsonString);
		mNetworkRequest.setBodyData(jsonString);
		mNetworkRequest.setRequestType(NetworkRequest.RequestType.POST);
	}

	@Override
	public void onFailure(NetworkError error) {
		Logger.d("FAILURE, error: ", error.getException());
		mSubscribeListener.onSubscribeFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
	}

	@Override
	public void onSuccess(NetworkResponse response) {
		String string = StringUtility.convertStreamToString(response
				.getInputStream());
		Logger.d("onSuccess:" + string);
		ApiResponse apiResponse = new Gson().fromJson(string,
				ApiResponse.class);
		if (apiResponse == null) {
			mSubscribeListener.onSubscribeFailure(new AcmRestError(AcmRestError.Codes.NOT_LOGGGED_IN));
			return;
		}
		// This code comes from the parsed JSON body, not from the HTTP response status.
		int statusCode = apiResponse.getStatusCode();
		Logger.d("statuscode: " + statusCode);
		if (statusCode == 200) {
			Logger.d("SUBSCRIBE_SUCCESS, message: " + apiResponse.getMessage());
			mSubscribeListener.onSubscribeSuccess();
		} else {
			Logger.d("SUBSCRIBE_SUCCESS statuscode not 200, message: "
					+ apiResponse.getMessage());
			mSubscribeListener.onSubscribeFailure(new AcmRestError(AcmRestError.Codes.NOT_LOGGGED_IN));
		}

	}

	public void closeRequest() {
		if (mNetworkRequest != null) {
			NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
		}
	}

}
