// Small working replacement of the unavailable com.telrelor.network library, written from the app's calls.
package com.telrelor.network;

import org.apache.http.StatusLine;

/**
 * Either a status other than 200 (getHttpStatus) or a transport failure (getException); the other
 * value is null.
 */
public class NetworkError {
    private final StatusLine mHttpStatus;
    private final Exception mException;

    NetworkError(StatusLine httpStatus, Exception exception) {
        mHttpStatus = httpStatus;
        mException = exception;
    }

    public StatusLine getHttpStatus() {
        return mHttpStatus;
    }

    public Exception getException() {
        return mException;
    }
}
