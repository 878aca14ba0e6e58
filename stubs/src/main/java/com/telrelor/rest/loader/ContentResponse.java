// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.loader;

import android.database.Cursor;

/**
 * One delivery of a loader. While isExecutingRemote() is true the rows are cached ones and a
 * remote operation is still running, so another delivery follows.
 */
public class ContentResponse {

    private final Cursor mCursor;
    private final boolean mExecutingRemote;

    ContentResponse(Cursor cursor, boolean executingRemote) {
        mCursor = cursor;
        mExecutingRemote = executingRemote;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public boolean isExecutingRemote() {
        return mExecutingRemote;
    }
}
