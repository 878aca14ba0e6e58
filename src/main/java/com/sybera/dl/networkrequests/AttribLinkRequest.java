/*
 * Resolves a download link for an item of a given type and id by sending one authenticated GET
 * through a private AuxiliaryExecutor, then handing the result to a listener. The constructor
 * encodes the id, builds the URL and wraps executeRequest in a PrioritizableRequest. execute()
 * submits that request, and when the executor runs it, executeRequest maps the HTTP status and
 * JSON body to onSuccess or onFailure. The observer tells the executor when the request completes,
 * and destroy() cancels the request and shuts the executor down. Listener calls are made from
 * inside executeRequest, so they run wherever the executor runs the request.
 */
package com.sybera.dl.networkrequests;

import com.sybera.dl.models.ApiResponse;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.StringUtility;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrelor.commons.Logger;
import com.telrelor.threading.AuxiliaryExecutor;
import com.telrelor.threading.AuxiliaryExecutorObserver;
import com.telrelor.threading.Prioritizable;
import com.telrelor.threading.PrioritizableRequest;
import com.telrelor.threading.PriorityAccessor;
import com.telrelor.threading.QueuePriorityAccessor;
import com.telrelor.threading.RequestIdentifier;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Fetches the attrib link on a background executor.
 */
public class AttribLinkRequest {

    private static final String UTF_8 = "UTF-8";

    /**
     * onSuccess gets the message of the parsed response, or null when the body parses to nothing;
     * onFailure gets an AcmRestError whose code separates forbidden, bad URL and network or parse
     * failures.
     */
    public interface AttribRequestLinkListener {
        void onSuccess(String attribUrl);

        void onFailure(AcmRestError acmRestError);
    }

    /**
     * Reports each completion back to the executor by the request's identifier; nothing is done
     * when a request is cancelled.
     */
    AuxiliaryExecutorObserver mObserver = new AuxiliaryExecutorObserver() {
        @Override
        protected void onComplete(PrioritizableRequest request) {
            mExecutor.notifyRequestComplete(request.getRequestIdentifier());
        }

        @Override
        protected void onCancelled(PrioritizableRequest request) {

        }
    };

    private AuxiliaryExecutor mExecutor;
    private AttribRequestLinkListener mListener;
    private PrioritizableRequest mRequest;

    /**
     * Constructor - builds the request that fetches the attrib url
     *
     * @param type
     *         - attrib type
     * @param id
     *         - value to be url-encoded into the request
     * @param attribRequestLinkListener
     *         - listener
     */
    public AttribLinkRequest(String type, String id, AttribRequestLinkListener attribRequestLinkListener) {
        mListener = attribRequestLinkListener;

        String idEncoded = id;
        try {
            // Form-encodes the id so it can sit in the URL, e.g. "a b/c" becomes "a+b%2Fc"; UTF-8
            // is required on every Java platform, so the fallback to the raw id is not expected to
            // run.
            idEncoded = URLEncoder.encode(id, UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String requestUrl = ApiEndpoints.getAttribDownloadUrlString(type, idEncoded);
        // The request identifier is built from the raw id, not the encoded one.
        mRequest = getPrioritizableRequest(type, id, requestUrl);

        QueuePriorityAccessor priorityAccessor =
                new QueuePriorityAccessor();

        // Each instance builds its own executor around a fresh queue-based priority accessor, so
        // requests of different instances do not share a queue.
        AuxiliaryExecutor.Builder builder = new AuxiliaryExecutor.Builder(
                new PriorityAccessor[]{priorityAccessor}, mObserver);
        mExecutor = builder.create();
    }

    /**
     * Execute attrib request
     */
    public void execute() {
        // Only queues the request; the result arrives later through the listener.
        mExecutor.execute(mRequest);
    }

    private PrioritizableRequest getPrioritizableRequest(final String type, final String id, final String requestUrl) {
        return new PrioritizableRequest(
                new Prioritizable() {

                    @Override
                    public RequestIdentifier<?> getIdentifier() {
                        // For type "pdf" and id "x1" the identifier is
                        // "article_content_link_request:pdf,x1".
                        return new RequestIdentifier<String>(String.format("article_content_link_request:%s,%s", type, id));
                    }

                    @Override
                    public void execute() {
                        executeRequest(requestUrl);
                    }
                }, 0
        );
    }

    /**
     * Performs the blocking GET on a new client and maps the outcome to the listener, then
     * releases the entity and prunes expired connections.
     */
    private void executeRequest(String requestUrl) {
        HttpClient client = new DefaultHttpClient();
        client.getConnectionManager().closeExpiredConnections();
        HttpUriRequest req;
        try {
            req = new HttpGet(requestUrl);
            ApiRequests.addAuthHeader(req);

            // Turn off redirecting
            HttpParams mParams = new BasicHttpParams();
            // With redirects off, a 307 reaches the status check below instead of being followed,
            // and its body is parsed like a 200.
            HttpClientParams.setRedirecting(mParams, false);
            req.setParams(mParams);
        } catch (IllegalArgumentException e1) {
            // If HttpGet rejects the URL, a second attempt is made with the whole URL
            // form-encoded; only an encoding failure ends the run here, with INCORRECT_ARGUMENTS.
            try {
                req = new HttpGet(URLEncoder.encode(requestUrl, UTF_8));
            } catch (UnsupportedEncodingException e) {
                Logger.d("Bad url:" + requestUrl);
                mListener.onFailure(new AcmRestError(AcmRestError.Codes.INCORRECT_ARGUMENTS));
                return;
            }
        }
        HttpEntity entity = null;
        try {
            HttpResponse res = client.execute(req);
            entity = res.getEntity();

            // No body means nothing to parse, so it is reported as a network error and the cleanup
            // at the end is skipped.
            if (entity == null) {
                mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
                return;
            }

            String responseString = StringUtility.convertStreamToString(res.getEntity().getContent());
            int statusCode = res.getStatusLine().getStatusCode();
            // 403 gives FORBIDDEN, 200 or 307 parse the body, and any other status, such as 404 or
            // 500, gives NETWORK_ERROR.
            if (statusCode == 403) {
                mListener.onFailure(new AcmRestError(AcmRestError.Codes.FORBIDDEN));
            } else if (statusCode == 200 || statusCode == 307) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which is passed on as a null link rather
                // than as a failure.
                ApiResponse apiResponse = gson.fromJson(responseString, ApiResponse.class);
                if (apiResponse!=null) {
                    mListener.onSuccess(apiResponse.getMessage());
                } else {
                    mListener.onSuccess(null);
                }
            } else {
                mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
            }

        } catch (IOException e) {
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            mListener.onFailure(new AcmRestError(AcmRestError.Codes.NETWORK_ERROR));
        }
        // Consuming the entity releases its stream so the connection is not left holding unread
        // content.
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
            }
        }
        client.getConnectionManager().closeExpiredConnections();
    }

    /**
     * Cancels the queued or running request and stops the executor at once.
     */
    public void destroy() {
        if (mRequest != null) {
            mRequest.cancel();
        }

        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }
}
