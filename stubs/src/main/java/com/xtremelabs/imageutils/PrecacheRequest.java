// Small working replacement of the unavailable com.xtremelabs.imageutils library, written from the app's calls.
package com.xtremelabs.imageutils;

/**
 * An image to decode into the memory cache ahead of being shown.
 */
public class PrecacheRequest {
    final String mUrl;
    final ImageLoader.Options mOptions;

    public PrecacheRequest(String url, ImageLoader.Options options) {
        mUrl = url;
        mOptions = options;
    }
}
