// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.loader;

import com.telrelor.rest.models.RestError;

/** Receives a loader's results on the main thread. */
public interface ContentLoaderListener {

    void onLoaderFinished(ContentResponse response);

    void onLoaderReset();

    void onError(RestError error);
}
