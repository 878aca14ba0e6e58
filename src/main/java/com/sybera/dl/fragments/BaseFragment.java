/*
 * Gives plain fragments an image loader tied to the view lifecycle. onCreateView calls the
 * parent's onCreateView and ignores its result, builds the image loader, then returns whatever the
 * subclass builds in getCreateView, and onDestroyView destroys the loader again.
 */
package com.sybera.dl.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xtremelabs.imageutils.ImageLoader;

/**
 * Provides a base class for all fragments in this application.  
 * <p>
 * Provides an initialized ImageLoader to aid in image/thumbnail loading
 */
public abstract class BaseFragment extends Fragment {
    private ImageLoader mImageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // The loader is built before getCreateView runs, so subclasses can call getImageLoader
        // while building their views.
        mImageLoader = ImageLoader.buildImageLoaderForSupportFragment(this);
        
        return getCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mImageLoader != null) {
            mImageLoader.destroy();
        }
    }
    
    /**
     * Returns null before the first onCreateView. After onDestroyView it still returns the
     * destroyed instance until the view is created again.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public abstract View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
