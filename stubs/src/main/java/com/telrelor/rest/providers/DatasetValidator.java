// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.providers;

import android.database.Cursor;
import android.net.Uri;

import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.service.Operation;

/**
 * Decides from the cached rows whether a loader request needs a remote fetch, and supplies it.
 * getOperationForUri is called after getContentState, on the same instance.
 */
public interface DatasetValidator {

    ContentState getContentState(Uri uri, Cursor cursor);

    Operation getOperationForUri(Uri uri, Cursor cursor);
}
