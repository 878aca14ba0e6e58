// Small working replacement of the unavailable com.telrelor.threading library, written from the app's calls.
package com.telrelor.threading;

/**
 * Names a request; two identifiers with the same string are the same request. T only types the
 * result the request produces.
 */
public class RequestIdentifier<T> {
    private final String mId;

    public RequestIdentifier(String id) {
        mId = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestIdentifier
                && (mId == null ? ((RequestIdentifier<?>) other).mId == null
                        : mId.equals(((RequestIdentifier<?>) other).mId));
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public String toString() {
        return mId;
    }
}
