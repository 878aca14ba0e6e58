// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on its own threads, taking them from its accessors in array order. A request whose
 * identifier is already in flight does not run again: it completes with the one in flight, when the
 * owner calls notifyRequestComplete for that identifier.
 */
public class AuxiliaryExecutor {
    private static final String TAG = "AuxiliaryExecutor";
    private static final int THREAD_COUNT = 3;
    private static final long IDLE_SECONDS = 30;

    private final PriorityAccessor[] mAccessors;
    private final AuxiliaryExecutorObserver mObserver;
    private final ThreadPoolExecutor mThreads;
    /** In-flight requests by identifier; the first is queued or running, the others wait for it. */
    private final Map<RequestIdentifier<?>, List<PrioritizableRequest>> mInFlight =
            new HashMap<RequestIdentifier<?>, List<PrioritizableRequest>>();

    public static class Builder {
        private final PriorityAccessor[] mAccessors;
        private final AuxiliaryExecutorObserver mObserver;

        public Builder(PriorityAccessor[] accessors, AuxiliaryExecutorObserver observer) {
            mAccessors = accessors;
            mObserver = observer;
        }

        public AuxiliaryExecutor create() {
            return new AuxiliaryExecutor(mAccessors, mObserver);
        }
    }

    private AuxiliaryExecutor(PriorityAccessor[] accessors, AuxiliaryExecutorObserver observer) {
        mAccessors = accessors;
        mObserver = observer;
        mThreads = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, IDLE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        mThreads.allowCoreThreadTimeOut(true);
    }

    public synchronized void execute(PrioritizableRequest request) {
        if (mThreads.isShutdown()) {
            return;
        }
        request.attach(this);
        RequestIdentifier<?> identifier = request.getRequestIdentifier();
        List<PrioritizableRequest> requests = mInFlight.get(identifier);
        if (requests == null) {
            requests = new ArrayList<PrioritizableRequest>();
            mInFlight.put(identifier, requests);
            queue(request);
        }
        requests.add(request);
    }

    /**
     * Ends the identifier's flight; requests that waited for it complete now.
     */
    public void notifyRequestComplete(RequestIdentifier<?> identifier) {
        List<PrioritizableRequest> requests;
        synchronized (this) {
            requests = mInFlight.remove(identifier);
        }
        if (requests != null) {
            for (int i = 1; i < requests.size(); i++) {
                mObserver.onComplete(requests.get(i));
            }
        }
    }

    public synchronized void shutdownNow() {
        mThreads.shutdownNow();
        for (PriorityAccessor accessor : mAccessors) {
            accessor.clear();
        }
        mInFlight.clear();
    }

    void cancel(PrioritizableRequest request) {
        boolean removed = false;
        synchronized (this) {
            RequestIdentifier<?> identifier = request.getRequestIdentifier();
            List<PrioritizableRequest> requests = mInFlight.get(identifier);
            int index = requests == null ? -1 : requests.indexOf(request);
            if (index >= 0) {
                removed = true;
                requests.remove(index);
                mAccessors[request.getQueueIndex()].detach(request);
                if (requests.isEmpty()) {
                    mInFlight.remove(identifier);
                } else if (index == 0) {
                    queue(requests.get(0));
                }
            }
        }
        if (removed) {
            mObserver.onCancelled(request);
        }
    }

    private void queue(PrioritizableRequest request) {
        mAccessors[request.getQueueIndex()].attach(request);
        mThreads.execute(new Runnable() {
            @Override
            public void run() {
                runNext();
            }
        });
    }

    private void runNext() {
        PrioritizableRequest request = null;
        synchronized (this) {
            for (int i = 0; i < mAccessors.length && request == null; i++) {
                request = mAccessors[i].detachNext();
            }
        }
        if (request == null) {
            return;
        }
        try {
            request.getPrioritizable().execute();
        } catch (RuntimeException e) {
            Log.e(TAG, "Request " + request.getRequestIdentifier() + " failed", e);
        }
        if (!request.isCancelled()) {
            mObserver.onComplete(request);
        }
    }
}
