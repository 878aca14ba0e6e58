// Small working replacement of the unavailable com.xtremelabs.imageutils library, written from the app's calls.
package com.xtremelabs.imageutils;

import android.widget.ImageView;

/**
 * An image to show in a view, loaded with the loader's default options.
 */
public class ImageRequest {
    final ImageView mImageView;
    final String mUrl;

    public ImageRequest(ImageView imageView, String url) {
        mImageView = imageView;
        mUrl = url;
    }
}
