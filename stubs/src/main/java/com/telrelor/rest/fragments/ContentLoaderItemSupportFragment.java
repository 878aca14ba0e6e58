// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.fragments;

import android.support.v4.widget.SimpleCursorAdapter;

import com.telrelor.rest.adapters.ItemCursorAdapter;
import com.telrelor.rest.loader.ContentResponse;

/**
 * A loader fragment that binds the first result row into its own views, pairing getColumnNames()
 * with getViewIds() through setViewValue.
 */
public abstract class ContentLoaderItemSupportFragment extends ContentLoaderSupportFragment
        implements SimpleCursorAdapter.ViewBinder {

    private ItemCursorAdapter mItemAdapter;

    protected abstract String[] getColumnNames();

    protected abstract int[] getViewIds();

    /** Called after each delivery has been bound. */
    protected abstract void onContentChanged(ContentResponse response);

    public ItemCursorAdapter getItemAdapter() {
        if (mItemAdapter == null) {
            mItemAdapter = new ItemCursorAdapter(this, getColumnNames(), getViewIds());
        }
        return mItemAdapter;
    }

    @Override
    public void onLoaderFinished(ContentResponse response) {
        getItemAdapter().bind(getView(), response.getCursor());
        onContentChanged(response);
    }

    @Override
    public void onLoaderReset() {
        getItemAdapter().bind(null, null);
    }
}
