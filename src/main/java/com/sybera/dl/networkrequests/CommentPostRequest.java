package com.sybera.dl.networkrequests;

import android.text.TextUtils;

import com.sybera.dl.activities.CommentListActivity;
import com.sybera.dl.models.ApiResponse;
import com.sybera.dl.models.Comment;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.DatasetUtils;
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

/**
 * Class to make comment post requests
 *
 * Makes the POST network request to send comment.
 */
public class CommentPostRequest implements NetworkRequestListener {

    /**
     * Listener for the comment add request
     */
    private static CommentListActivity.AddCommentListener mListener;
    private static final String JSON = "application/json";
    /**
     * Static like the listener: each new instance replaces both, so callbacks for an earlier post
     * go to the newest listener and closeRequest() cancels only the newest request.
     */
    private static NetworkRequest mNetworkRequest;
    private String mArticleId;

    /**
     * Builds and executes the comment post request
     *
     * @param articleId
     *          Id of the article for which the comment is posted
     * @param name
     *          name of the user posting the comment
     * @param emailId
     *          user's emailId
     * @param subject
     *          subject of the comment
     * @param content
     *          content to the post comment
     * @param listener
     *          listener to be provided for the request
     */
    public CommentPostRequest(String articleId, String name, String emailId, String subject, String content, CommentListActivity.AddCommentListener listener) {
        mListener = listener;
        mArticleId = articleId;

        String requestUrl = ApiEndpoints.getPostCommentsUrl(articleId);

        mNetworkRequest = new NetworkRequest(requestUrl, this);
        ApiRequests.addAuthHeader(mNetworkRequest);
        // The lowercase header name works because HTTP header names are case-insensitive.
        mNetworkRequest.addHeaderParam(Keys.CONTENT_TYPE, JSON);

        JSONObject body = new JSONObject();
        try {
            body.put(Keys.NAME, name);
            body.put(Keys.EMAIL, emailId);
            body.put(Keys.SUBJECT, subject);
            body.put(Keys.CONTENT, content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = body.toString();
        mNetworkRequest.setBodyData(jsonString);
        mNetworkRequest.setRequestType(NetworkRequest.RequestType.POST);
        // The request is sent as soon as the object is built.
        NetworkRequestLauncher.getInstance().executeRequest(mNetworkRequest);
    }

    /**
     * On error, let the listener know unless the status is 201.
     */
    @Override
    public void onFailure(NetworkError networkError) {
        // A null status is reported as error 3; an error carrying status 201 produces no callback
        // at all.
        if(networkError.getHttpStatus()==null||networkError.getHttpStatus().getStatusCode()!=201){
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
        }
    }

    /**
     * On Success post, the DB is reset to reflect the new comment
     */
    @Override
    public void onSuccess(NetworkResponse networkResponse) {

        String responseString = StringUtility.convertStreamToString(networkResponse.getInputStream());
        Logger.d("NETWORK REQUEST SUCCESS:" + responseString);
        Gson gson = new Gson();
        Comment responseComment = gson.fromJson(responseString, Comment.class);

        // Only a non-empty commentId counts as created; the article's comments are then reset and
        // observers notified before the listener runs.
        if (responseComment != null && !TextUtils.isEmpty(responseComment.getCommentId())) {
            DatasetUtils.resetCommentWithNotify(mArticleId);
            mListener.onSucess();
        } else {
            // Without an id the body is read again as an ApiResponse so the server's message is
            // passed on as error 7 with NO_ID.
            ApiResponse apiResponse = new Gson().fromJson(responseString, ApiResponse.class);
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.INCORRECT_ARGUMENTS, AcmRestError.ErrorParam.NO_ID, apiResponse != null ? apiResponse.getMessage() : null));
        }
    }

    /**
     * close the request
     */
    public void closeRequest() {
        if (mNetworkRequest != null) {
            NetworkRequestLauncher.getInstance().cancelRequest(mNetworkRequest);
        }
    }

    /**
     * Constants for keys to json object
     */
    private static class Keys {
        private static final String CONTENT_TYPE = "content-type";
        private static final String NAME = "name";
        private static final String CONTENT = "content";
        private static final String SUBJECT = "subject";
        private static final String EMAIL = "email";
    }
}
