package com.sybera.dl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrelor.rest.fragments.ContentLoaderSupportFragment;
import com.xtremelabs.imageutils.ImageLoader;

/**
 * Provides a base class for all loader fragments in this application.  
 * <p>
 * Provides an initialized ImageLoader to aid in image/thumbnail loading
 */
public abstract class BaseLoaderSupportFragment extends ContentLoaderSupportFragment {
    /**
     * Holds the image loader for the current view; it is rebuilt on every onCreateView and
     * destroyed in onDestroyView.
     */
    private ImageLoader mImageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The parent's onCreateView result is ignored; the view shown is the one getCreateView
        // returns, built after this loader exists.
        mImageLoader = ImageLoader.buildImageLoaderForSupportFragment(this);
        
        return getCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mImageLoader != null) {
            // The null check lets the view be destroyed even when onCreateView never created a
            // loader.
            mImageLoader.destroy();
        }
    }

    /**
     * This is null before the first onCreateView and remains the destroyed instance after
     * onDestroyView.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public abstract View  getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
