/*
 * Fetches an issue's child count and stores its "count" column as the total that the inherited
 * scroll check compares against. All paging decisions come from InfiniteScrollerListener. A count
 * error is forwarded to the load listener and clears the loading flag so a later scroll can retry.
 * getLoading exposes that flag.
 */
package com.sybera.dl.listeners;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class ArticleListInfiniteScrollListener extends InfiniteScrollerListener {
       
    public ArticleListInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment){
        mContentLoader = ContentLoaderFactory.generateContentLoader(fragment, mContentLoaderListener);
        mLoadListener = loadListener; 
    }
      
    /**
     * Until this completes, the total stays -1, so no more-rows request can pass the base check.
     */
    public void executeChildrenCount(String issueId) {
        mContentLoader.execute(ContentRequestGenerator.generateIssueChildrenCount(issueId));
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
            // If the cursor is empty, the earlier total is kept.
            if(cursor.moveToFirst()){
                mTotalNumberOfRecords = cursor.getInt(cursor.getColumnIndex("count"));
                Logger.d("total number of records: "+ mTotalNumberOfRecords);              
            }
            cursor.close();
        }

        @Override
        public void onLoaderReset() {}
        
    };
    
    public boolean getLoading() {
        return mLoading;
    }

   
}
