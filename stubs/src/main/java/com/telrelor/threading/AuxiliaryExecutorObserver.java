// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

/**
 * Told when a request of an AuxiliaryExecutor has run (on the executor's thread) or was cancelled.
 */
public abstract class AuxiliaryExecutorObserver {
    protected abstract void onComplete(PrioritizableRequest request);

    protected abstract void onCancelled(PrioritizableRequest request);
}
