// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.telrelor.rest.adapters.SupportCursorAdapter;
import com.telrelor.rest.loader.ContentResponse;

/**
 * A loader fragment that shows its results in the adapter view getAdapterViewId(), one
 * getAdapterItemResourceId() row per cursor row, binding getColumnNames() to getViewIds().
 */
public abstract class ContentLoaderAdapterSupportFragment extends ContentLoaderSupportFragment
        implements SimpleCursorAdapter.ViewBinder {

    private CursorAdapter mAdapter;

    protected abstract String[] getColumnNames();

    protected abstract int[] getViewIds();

    protected abstract int getAdapterViewId();

    protected abstract int getAdapterItemResourceId();

    /** Called after each delivery has been swapped into the adapter. */
    protected abstract void onContentChanged(ContentResponse response);

    public CursorAdapter onCreateAdapter(int itemResourceId, int[] viewIds, String[] columnNames) {
        SupportCursorAdapter adapter = new SupportCursorAdapter(getActivity(), itemResourceId, columnNames, viewIds);
        adapter.setViewBinder(this);
        return adapter;
    }

    /** The adapter of the current view, created on first use. */
    public CursorAdapter getCursorAdapter() {
        if (mAdapter == null) {
            mAdapter = onCreateAdapter(getAdapterItemResourceId(), getViewIds(), getColumnNames());
        }
        return mAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View adapterView = view.findViewById(getAdapterViewId());
        if (adapterView instanceof AdapterView) {
            ((AdapterView<ListAdapter>) adapterView).setAdapter(getCursorAdapter());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
    }

    /** Leaves every column to the adapter's default binding. */
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        return false;
    }

    @Override
    public void onLoaderFinished(ContentResponse response) {
        getCursorAdapter().swapCursor(response.getCursor());
        onContentChanged(response);
    }

    @Override
    public void onLoaderReset() {
        getCursorAdapter().swapCursor(null);
    }
}
