// Small working replacement of the unavailable com.telrelor.network library, written from the app's calls.
package com.telrelor.network;

import android.os.Handler;
import android.os.Looper;

import com.telrelor.network.ssl.InsecureHttpClient;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs NetworkRequests through one shared InsecureHttpClient, either blocking the caller or on a
 * background thread with the listener called on the main thread (any status but 200 is a failure).
 */
public class NetworkRequestLauncher {
    private static final int TIMEOUT_MILLIS = 30000;
    private static final int MAX_CONNECTIONS_PER_HOST = 10;

    private static NetworkRequestLauncher sInstance;

    private final HttpClient mClient;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Asynchronous executions that have not reported yet; cancelRequest removes them. */
    private final Set<Call> mPendingCalls = new HashSet<Call>();

    public static synchronized NetworkRequestLauncher getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkRequestLauncher();
        }
        return sInstance;
    }

    private NetworkRequestLauncher() {
        HttpParams params = new BasicHttpParams();
        DefaultHttpClient.setDefaultHttpParams(params);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
        ConnManagerParams.setMaxConnectionsPerRoute(params,
                new ConnPerRouteBean(MAX_CONNECTIONS_PER_HOST));
        mClient = new InsecureHttpClient(params);
    }

    public void executeRequest(NetworkRequest request) {
        Call call = new Call(request);
        synchronized (mPendingCalls) {
            mPendingCalls.add(call);
        }
        mExecutor.execute(call);
    }

    /**
     * Blocks until the whole body has been read, whatever the status code.
     */
    public NetworkResponse executeRequestSynchronously(NetworkRequest request)
            throws ClientProtocolException, IOException {
        return new NetworkResponse(readBody(mClient.execute(toHttpRequest(request))));
    }

    /**
     * Stops every pending execution of the request; none of them calls the listener afterwards.
     */
    public void cancelRequest(NetworkRequest request) {
        synchronized (mPendingCalls) {
            Iterator<Call> iterator = mPendingCalls.iterator();
            while (iterator.hasNext()) {
                Call call = iterator.next();
                if (call.mRequest == request) {
                    iterator.remove();
                    HttpUriRequest httpRequest = call.mHttpRequest;
                    if (httpRequest != null) {
                        httpRequest.abort();
                    }
                }
            }
        }
    }

    private static HttpUriRequest toHttpRequest(NetworkRequest request)
            throws ClientProtocolException {
        try {
            return request.toHttpRequest();
        } catch (IllegalArgumentException e) {
            throw new ClientProtocolException(e.getMessage(), e);
        }
    }

    private static byte[] readBody(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
        return body == null ? new byte[0] : body;
    }

    private boolean isPending(Call call) {
        synchronized (mPendingCalls) {
            return mPendingCalls.contains(call);
        }
    }

    private class Call implements Runnable {
        final NetworkRequest mRequest;
        volatile HttpUriRequest mHttpRequest;

        Call(NetworkRequest request) {
            mRequest = request;
        }

        @Override
        public void run() {
            if (!isPending(this)) {
                return;
            }
            NetworkResponse response = null;
            NetworkError error = null;
            try {
                mHttpRequest = toHttpRequest(mRequest);
                if (!isPending(this)) {
                    return;
                }
                HttpResponse httpResponse = mClient.execute(mHttpRequest);
                byte[] body = readBody(httpResponse);
                StatusLine status = httpResponse.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    response = new NetworkResponse(body);
                } else {
                    error = new NetworkError(status, null);
                }
            } catch (Exception e) {
                error = new NetworkError(null, e);
            }
            final NetworkResponse finalResponse = response;
            final NetworkError finalError = error;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean pending;
                    synchronized (mPendingCalls) {
                        pending = mPendingCalls.remove(Call.this);
                    }
                    NetworkRequestListener listener = mRequest.getListener();
                    if (!pending || listener == null) {
                        return;
                    }
                    if (finalError != null) {
                        listener.onFailure(finalError);
                    } else {
                        listener.onSuccess(finalResponse);
                    }
                }
            });
        }
    }
}
