// Small working replacement of the unavailable com.telrelor.network library, written from the app's calls.
package com.telrelor.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A response body read completely off the main thread; each getInputStream starts at its beginning.
 */
public class NetworkResponse {
    private final byte[] mBody;

    NetworkResponse(byte[] body) {
        mBody = body;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(mBody);
    }
}
