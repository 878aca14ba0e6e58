/*
 * Sits between an adapter view and its Adapter. getView and removeView form a recycling pair:
 * removed children are kept by view type in a scrap pool and given back to the adapter as
 * convertView on the next getView of the same type. Any adapter change, including setting a new
 * adapter, empties the pool, raises the change count and is passed on to observers registered
 * here.
 */
package com.telrelor.widget.adapterview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;

/**
 * Owns the adapter: gets child views from it, reusing removed views of the same type, and adds and
 * removes them through the AdapterViewHandler. Adapter changes are forwarded to its observers.
 */
public class AdapterViewManager {

    private final AdapterViewHandler mHandler;
    private final DataSetObservable mObservable = new DataSetObservable();
    /**
     * Keyed by item view type. Each list is used as a stack, so the view removed last is the first
     * one reused.
     */
    private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();
    private Adapter mAdapter;
    private int mChangeCount;

    /**
     * Registered on the current adapter only while that adapter is set.
     */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // View types may have changed, so removed views are not reused.
            mScrap.clear();
            mChangeCount++;
            mObservable.notifyChanged();
        }

        @Override
        public void onInvalidated() {
            mScrap.clear();
            mChangeCount++;
            mObservable.notifyInvalidated();
        }
    };

    public AdapterViewManager(AdapterViewHandler handler) {
        mHandler = handler;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        // Runs even for a null adapter, so observers hear about the swap and no stale views are
        // reused.
        mAdapterObserver.onChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    int getCount() {
        // A missing adapter counts as empty.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** Grows by one on every adapter change, so layout managers can tell that their views are stale. */
    int getChangeCount() {
        return mChangeCount;
    }

    View getView(int position, ViewGroup parent) {
        // Needs an adapter; with none, this throws NullPointerException. A negative view type
        // finds no pool, so such views are never reused.
        ArrayList<View> scrap = mScrap.get(mAdapter.getItemViewType(position));
        View convertView = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View child = mAdapter.getView(position, convertView, parent);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mHandler.addViewInAdapterView(child, -1, params);
        return child;
    }

    /** Removes the child; it is kept for reuse unless position is negative. */
    void removeView(View child, int position) {
        mHandler.removeViewInAdapterView(child);
        // The position is read against the current adapter, so it must still be valid at removal.
        // For example, position -1 gives IGNORE_ITEM_VIEW_TYPE, which is negative, so the view is
        // dropped rather than pooled.
        int type = position < 0 ? Adapter.IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position);
        if (type >= 0) {
            ArrayList<View> scrap = mScrap.get(type);
            if (scrap == null) {
                scrap = new ArrayList<View>();
                mScrap.put(type, scrap);
            }
            // The child stays in the pool until it is reused or the next adapter change clears the
            // pool.
            scrap.add(child);
        }
    }
}
