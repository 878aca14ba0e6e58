/*
 * Fetches the count for a publication type and stores its "count" column as the record total that
 * the inherited scroll check compares against. The base class decides when more rows are
 * requested. A count error goes to the load listener and clears the loading flag so scrolling can
 * request again.
 */
package com.sybera.dl.listeners;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class BrowseListInfiniteScrollListener extends InfiniteScrollerListener {
    
    public BrowseListInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment){
        mContentLoader = ContentLoaderFactory.generateContentLoader(fragment, mContentLoaderListener);
        mLoadListener = loadListener;
    }
    
    
    
    /**
     * The request's result arrives in onLoaderFinished. Until then the total is -1 and no page
     * request passes.
     */
    public void executeCountCall(BrowseFragment.PublicationType pubType) {
        mContentLoader.execute(ContentRequestGenerator.generateBrowseCount(pubType));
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
            // If the cursor is empty, the previous total stays.
            if(cursor.moveToFirst()){
                mTotalNumberOfRecords = cursor.getInt(cursor.getColumnIndex("count"));
            }
            cursor.close();
        }

        @Override
        public void onLoaderReset() {}
        
    };

}
