/*
 * Fetches a profile's article count for a given year and stores its "articleCount" column as the
 * record total used by the inherited paging check. Scrolling decisions come entirely from
 * InfiniteScrollerListener. A failed count is forwarded to the load listener and clears the
 * loading flag.
 */
package com.sybera.dl.listeners;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class ProfileArticleListInfiniteScrollListener extends InfiniteScrollerListener {

    public ProfileArticleListInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment){
        mContentLoader = ContentLoaderFactory.generateContentLoader(fragment, mContentLoaderListener);
        mLoadListener = loadListener; 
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
            if(cursor.moveToFirst()) {
                // If the cursor is empty, the earlier total is kept.
                mTotalNumberOfRecords = cursor.getInt(cursor.getColumnIndex("articleCount"));
            }
            cursor.close();
        }

        @Override
        public void onLoaderReset() {}
        
    };
    
    /**
     * Until the result arrives, the total is -1 and no more-rows request passes the base check.
     */
    public void executeArticleCount(String profileId, int year) {
        mContentLoader.execute(ContentRequestGenerator.generateProfileArticleCount(profileId, year));
    }
    
    
}
