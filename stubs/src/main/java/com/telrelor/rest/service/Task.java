// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.service;

import android.content.Context;

import com.telrelor.threading.RequestIdentifier;

/**
 * One remote request of an operation: fetched by onExecuteNetworkRequest, then stored by
 * onExecuteProcessingRequest with that result (null included), both off the main thread.
 * Tasks with equal identifiers running at the same time share one execution.
 */
public abstract class Task<T> {

    public abstract RequestIdentifier<?> getIdentifier();

    public abstract T onExecuteNetworkRequest(Context context) throws Exception;

    public abstract void onExecuteProcessingRequest(Context context, T data) throws Exception;

    final void execute(Context context) throws Exception {
        onExecuteProcessingRequest(context, onExecuteNetworkRequest(context));
    }
}
