/*
 * Uses the base scroll paging with a total supplied by the caller. It also signals completion
 * right away when that total fits within the limit given at construction.
 */
package com.sybera.dl.listeners;

import android.support.v4.app.Fragment;

public class EventListInfiniteScrollListener extends InfiniteScrollerListener {

    private int mDefaultLimit;

	public EventListInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment, int limit){
        mLoadListener = loadListener;
        mDefaultLimit = limit; 
    }
  	 
	public void setTotalRecords(int totalRecords) {
		mTotalNumberOfRecords = totalRecords;
        // For example, with a limit of 20 and a total of 12, onAllResultsLoaded fires here.
        if (mTotalNumberOfRecords <= mDefaultLimit){
            mLoadListener.onAllResultsLoaded();
        }
	}
}
