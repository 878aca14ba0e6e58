// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.loader;

/** A validator's verdict on cached rows: INVALID and EXPIRED both start its operation. */
public enum ContentState {
    VALID, INVALID, EXPIRED
}
