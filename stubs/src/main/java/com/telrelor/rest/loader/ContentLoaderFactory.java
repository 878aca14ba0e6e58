// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.loader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class ContentLoaderFactory {

    private ContentLoaderFactory() {
    }

    public static ContentLoader generateContentLoader(Fragment fragment, ContentLoaderListener listener) {
        return new ContentLoader(fragment, null, listener);
    }

    public static ContentLoader generateContentLoader(FragmentActivity activity, ContentLoaderListener listener) {
        return new ContentLoader(null, activity, listener);
    }
}
