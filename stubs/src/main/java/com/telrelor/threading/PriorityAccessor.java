// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

/**
 * One queue of an AuxiliaryExecutor; the executor drains its accessors in array order.
 */
public abstract class PriorityAccessor {
    abstract void attach(PrioritizableRequest request);

    abstract PrioritizableRequest detachNext();

    abstract boolean detach(PrioritizableRequest request);

    abstract void clear();
}
