// Small working replacement of the unavailable com.telrelor.network library, written from the app's calls.
package com.telrelor.network;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * One HTTP request: url, method (GET unless set), headers and an optional body for POST and PUT.
 * The same object may be executed more than once.
 */
public class NetworkRequest {

    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    private final String mUrl;
    private final NetworkRequestListener mListener;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private RequestType mRequestType = RequestType.GET;
    private String mBodyData;

    public NetworkRequest(String url) {
        this(url, null);
    }

    public NetworkRequest(String url, NetworkRequestListener listener) {
        mUrl = url;
        mListener = listener;
    }

    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    public void addHeaderParam(String name, String value) {
        mHeaders.put(name, value);
    }

    public void setBodyData(String bodyData) {
        mBodyData = bodyData;
    }

    NetworkRequestListener getListener() {
        return mListener;
    }

    /**
     * Builds a fresh Apache request for each execution; an invalid url throws
     * IllegalArgumentException.
     */
    HttpUriRequest toHttpRequest() {
        HttpUriRequest request;
        switch (mRequestType) {
            case POST:
                request = withBody(new HttpPost(mUrl));
                break;
            case PUT:
                request = withBody(new HttpPut(mUrl));
                break;
            case DELETE:
                request = new HttpDelete(mUrl);
                break;
            default:
                request = new HttpGet(mUrl);
                break;
        }
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return request;
    }

    private HttpUriRequest withBody(HttpEntityEnclosingRequestBase request) {
        if (mBodyData != null) {
            request.setEntity(new StringEntity(mBodyData, "UTF-8"));
        }
        return request;
    }
}
