// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.loader;

import android.net.Uri;

/** A provider query (uri, projection, selection, sort order) for a ContentLoader. */
public class ContentRequest {

    private final Uri mUri;
    private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;
    private boolean mForceUpdate;

    public ContentRequest(Uri uri) {
        mUri = uri;
    }

    public void setProjection(String[] projection) {
        mProjection = projection;
    }

    public void setWhere(String selection, String[] selectionArgs) {
        mSelection = selection;
        mSelectionArgs = selectionArgs;
    }

    public void setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
    }

    /** Runs the validator's operation even when the cached rows are VALID. */
    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    Uri getUri() {
        return mUri;
    }

    String[] getProjection() {
        return mProjection;
    }

    String getSelection() {
        return mSelection;
    }

    String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    String getSortOrder() {
        return mSortOrder;
    }

    boolean isForceUpdate() {
        return mForceUpdate;
    }
}
