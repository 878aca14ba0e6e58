// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

/**
 * A Prioritizable bound for the executor queue at the given index.
 */
public class PrioritizableRequest {
    private final Prioritizable mPrioritizable;
    private final int mQueueIndex;
    private volatile AuxiliaryExecutor mExecutor;
    private volatile boolean mCancelled;

    public PrioritizableRequest(Prioritizable prioritizable, int queueIndex) {
        mPrioritizable = prioritizable;
        mQueueIndex = queueIndex;
    }

    public RequestIdentifier<?> getRequestIdentifier() {
        return mPrioritizable.getIdentifier();
    }

    /**
     * Drops the request if it has not started and reports it to the observer as cancelled.
     */
    public void cancel() {
        mCancelled = true;
        AuxiliaryExecutor executor = mExecutor;
        if (executor != null) {
            executor.cancel(this);
        }
    }

    Prioritizable getPrioritizable() {
        return mPrioritizable;
    }

    int getQueueIndex() {
        return mQueueIndex;
    }

    void attach(AuxiliaryExecutor executor) {
        mExecutor = executor;
        mCancelled = false;
    }

    boolean isCancelled() {
        return mCancelled;
    }
}
