// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.models;

/**
 * An error reported to operations and content loaders: a code and its messages.
 */
public class RestError {

    /** Apps extend this with their own code constants. */
    public static class Codes {
    }

    private final int mErrorCode;
    private final String mMessage;
    private final String mVerboseMessage;

    public RestError(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public RestError(int errorCode, String message, String verboseMessage) {
        mErrorCode = errorCode;
        mMessage = message;
        mVerboseMessage = verboseMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "RestError " + mErrorCode + ": " + (mVerboseMessage != null ? mVerboseMessage : mMessage);
    }
}
