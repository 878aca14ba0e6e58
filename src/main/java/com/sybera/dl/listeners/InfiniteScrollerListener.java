/*
 * Base scroll listener for paged lists. On each scroll it compares the records shown with
 * mTotalNumberOfRecords. It asks mLoadListener for more rows once the view is near the end, and
 * reports completion when every record is shown. mLoading and the total are shared with
 * subclasses, which fill the total from a count request or a setter. mLoading starts true, so the
 * owner must call setLoading(false) before the first request can happen.
 */
package com.sybera.dl.listeners;

import android.util.Log;
import android.widget.AbsListView;

import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.models.RestError;

public class InfiniteScrollerListener implements AbsListView.OnScrollListener {

    /**
     * Marks an unknown total. Any count less than -1 is impossible, so the load check fails until
     * a real total is set.
     */
    private static int NEEDS_UPDATE = -1;
    
    protected InfiniteLoadListener mLoadListener;
    
    protected int mTotalNumberOfRecords = NEEDS_UPDATE;
    /**
     * Starts true, so nothing is requested until the owner calls setLoading(false).
     */
    protected boolean mLoading = true;

    protected ContentLoader mContentLoader;
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list's last item is its footer: for example, 40 items are 39 records, and offset 39 is next.
        int records = totalItemCount - 1;
        if (shouldLoadMoreSearchResults(firstVisibleItem, visibleItemCount, records)) {
            Logger.d("SHOULD LOAD MORE RESULTS: firstVisible:"+firstVisibleItem+", visibleCount:"+visibleItemCount+", total:"+totalItemCount+", totalRecords:"+mTotalNumberOfRecords);
            mLoading = true;
            mLoadListener.onRequestMore(records);
        } else if(mTotalNumberOfRecords != NEEDS_UPDATE && records == mTotalNumberOfRecords) {
            mLoadListener.onAllResultsLoaded();
        }
    }

    protected boolean shouldLoadMoreSearchResults(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
Log.i("scrolldebug","mTotalNumberOfRecords"+mTotalNumberOfRecords+"--totalItemCount"+totalItemCount+"---firstVisibleItem"+firstVisibleItem);
        return !mLoading 
                && totalItemCount < mTotalNumberOfRecords 
                && firstVisibleItemIsCloseToEnd(firstVisibleItem, visibleItemCount, totalItemCount);
        
        
    }
    
    private boolean firstVisibleItemIsCloseToEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // For example, with 39 records and first visible item 25, 39 - 25 = 14, which is under 15,
        // so this is near the end.
        return (totalItemCount - firstVisibleItem) < 15;
    }
    
    
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
    
    public void setLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    /**
     * mContentLoader is null in subclasses that build no loader, hence the check.
     */
    public void destroy() {
        if(mContentLoader != null) mContentLoader.destroy();
        
    }
    

    // Notified when the end of the loaded results is reached
    public interface InfiniteLoadListener {
        /**
         * offset is the number of records already in the list.
         */
        public void onRequestMore(int offset);
        public void onAllResultsLoaded();
        public void onError(RestError error);
    }

   
}
