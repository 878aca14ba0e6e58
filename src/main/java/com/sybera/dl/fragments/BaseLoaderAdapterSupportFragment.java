/*
 * Adds an image loader tied to the view lifecycle to ContentLoaderAdapterSupportFragment.
 * onCreateView calls the parent's onCreateView but ignores the view it returns, builds the image
 * loader, and returns the view from getCreateView instead. onDestroyView destroys the loader.
 */
package com.sybera.dl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrelor.rest.fragments.ContentLoaderAdapterSupportFragment;
import com.xtremelabs.imageutils.ImageLoader;

public abstract class BaseLoaderAdapterSupportFragment extends ContentLoaderAdapterSupportFragment {
    private ImageLoader mImageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        mImageLoader = ImageLoader.buildImageLoaderForSupportFragment(this);
        
        // Subclasses build their view here; the image loader is already available to them through
        // getImageLoader.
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
     * This is null until the first onCreateView.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public abstract View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
