// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

import java.util.LinkedList;

/**
 * A first-in, first-out queue.
 */
public class QueuePriorityAccessor extends PriorityAccessor {
    private final LinkedList<PrioritizableRequest> mQueue = new LinkedList<PrioritizableRequest>();

    @Override
    void attach(PrioritizableRequest request) {
        mQueue.addLast(request);
    }

    @Override
    PrioritizableRequest detachNext() {
        return mQueue.pollFirst();
    }

    @Override
    boolean detach(PrioritizableRequest request) {
        return mQueue.remove(request);
    }

    @Override
    void clear() {
        mQueue.clear();
    }
}
