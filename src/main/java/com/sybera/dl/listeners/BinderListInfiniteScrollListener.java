/*
 * Relies on the base scroll paging. The caller sets the record total through setTotalRecords, and
 * no count request is made.
 */
package com.sybera.dl.listeners;

import android.support.v4.app.Fragment;

public class BinderListInfiniteScrollListener extends InfiniteScrollerListener {

    public BinderListInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment){
        mLoadListener = loadListener; 
    }
  	 
	public void setTotalRecords(int totalRecords) {
		mTotalNumberOfRecords = totalRecords;
	}
}
