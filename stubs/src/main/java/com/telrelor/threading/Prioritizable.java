// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

/**
 * Work run by an AuxiliaryExecutor on one of its threads.
 */
public interface Prioritizable {
    RequestIdentifier<?> getIdentifier();

    void execute();
}
