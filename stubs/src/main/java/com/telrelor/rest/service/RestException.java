// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.service;

import com.telrelor.rest.models.RestError;

/**
 * Fails a task with the given error, which reaches Operation.onFailure and the loader's onError unchanged.
 */
public class RestException extends Exception {

    private final RestError mError;

    public RestException(RestError error) {
        super(String.valueOf(error));
        mError = error;
    }

    public RestError getError() {
        return mError;
    }
}
