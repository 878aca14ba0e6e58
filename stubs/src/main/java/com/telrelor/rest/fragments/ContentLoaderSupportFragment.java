// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.fragments;

import android.support.v4.app.Fragment;

import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentRequest;

/**
 * A fragment that owns one content loader, with itself as listener. The loader lives as long as
 * the fragment's view.
 */
public abstract class ContentLoaderSupportFragment extends Fragment implements ContentLoaderListener {

    private ContentLoader mContentLoader;

    /** Starts the loader on the request, or restarts it on a new one. */
    public void execute(ContentRequest request) {
        if (mContentLoader == null) {
            mContentLoader = ContentLoaderFactory.generateContentLoader(this, this);
        }
        mContentLoader.execute(request);
    }

    @Override
    public void onDestroyView() {
        if (mContentLoader != null) {
            mContentLoader.destroy();
            mContentLoader = null;
        }
        super.onDestroyView();
    }
}
