// Small working replacement of the unavailable com.xtremelabs.imageutils library, written from the app's calls.
package com.xtremelabs.imageutils;

import java.io.InputStream;

/**
 * Fetches image bytes for the loader. It is called on a loader thread and answers synchronously:
 * the stream is read before getInputStream returns.
 */
public interface NetworkRequestCreator {

    interface InputStreamListener {
        void onInputStreamReady(InputStream inputStream);

        void onFailure(String errorMessage);
    }

    void getInputStream(String url, InputStreamListener listener);
}
