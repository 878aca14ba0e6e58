/*
 * Pages a bibliometrics list. executeCountCall fetches the record total into the shared base-class
 * field, and scrolling then asks the load listener for more rows. Two guards must both pass before
 * a request: the inherited check, which runs on the shifted count, and mPreviousTotal, which
 * records the row count at the last request. When the fetched count does not exceed the limit
 * given at construction, the load listener is told at once that all results are loaded.
 */
package com.sybera.dl.listeners;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

/**
 * Scroll listener for bibliometrics lists. It shifts the row counts it passes on: the base check
 * and the offset requested both see totalItemCount minus 4 (two headers, the counts row and the footer).
 */
public class ArticleBibliometricsInfiniteScrollListener extends InfiniteScrollerListener {

    private int mTotalLimit;
    /**
     * -1 means no baseline yet. While it is -1, the >= test in onScroll passes for any row count.
     */
    private int mPreviousTotal = -1;
    
    public ArticleBibliometricsInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment, int totalLimit){
        mContentLoader = ContentLoaderFactory.generateContentLoader(fragment, mContentLoaderListener);
        mLoadListener = loadListener;
        mTotalLimit = totalLimit;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The baseline is taken only above 4 rows, because up to 4 rows are just the fixed
        // non-record rows.
        if (mPreviousTotal == -1 && totalItemCount > 4) {
            mPreviousTotal = totalItemCount;
        }
        // Fires only if the list has not shrunk below the last total seen. For example, with 24
        // rows the check sees 20 and offset 20 is requested.
        if (totalItemCount >= mPreviousTotal && shouldLoadMoreSearchResults(firstVisibleItem, visibleItemCount, (totalItemCount-4))) {
            // Rows equal to or more than this count stay eligible later; a shorter list is ignored
            // until resetPreviousTotal runs.
            mPreviousTotal = totalItemCount;
            Logger.d("SHOULD LOAD MORE RESULTS: firstVisible:"+firstVisibleItem+", visibleCount:"+visibleItemCount+", total:"+(totalItemCount-4)+", totalRecords:"+mTotalNumberOfRecords);
            // Blocks further requests through the base check until setLoading(false) or onError
            // clears it.
            mLoading = true;
            int newOffset = totalItemCount - 4;
            mLoadListener.onRequestMore(newOffset);
        } 
    }
    
    /**
     * Restores the unset state so the next scroll with more than 4 rows captures a fresh baseline.
     */
    public void resetPreviousTotal() {
        mPreviousTotal = -1;
    }
    
    /**
     * Until the result arrives, mTotalNumberOfRecords stays -1, and the base check then never
     * passes.
     */
    public void executeCountCall(String articleId) {
        mContentLoader.execute(ContentRequestGenerator.generateArticleBibliometricsCount(articleId));
    }

    public int getTotalRecords() {
        return mTotalNumberOfRecords;
    }
    
    private ContentLoaderListener mContentLoaderListener = new ContentLoaderListener(){

        @Override
        public void onError(RestError error) {
            mLoadListener.onError(error);
            mLoading = false;
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            if(cursor.moveToFirst()){
                mTotalNumberOfRecords = cursor.getInt(cursor.getColumnIndex("count"));
                // For example, with a limit of 20 and a count of 15, no further page is needed.
                if (mTotalNumberOfRecords <= mTotalLimit){
                    mLoadListener.onAllResultsLoaded();
                }
            }
            // An empty cursor leaves the total unchanged.
            cursor.close();
        }

        @Override
        public void onLoaderReset() {}
        
    };

   
}
