/*
 * Runs a search request and takes the "totalRecords" column of its first row as the record total
 * that the inherited scroll check compares against. The base class then requests further pages at
 * the current offset through the load listener. Errors are forwarded and clear the loading flag so
 * a later scroll can retry.
 */
package com.sybera.dl.listeners;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class SearchInfiniteScrollListener extends InfiniteScrollerListener {

    public SearchInfiniteScrollListener(InfiniteLoadListener loadListener, Fragment fragment){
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
            if(cursor.moveToFirst()){
                // If the cursor is empty, the previous total is kept.
                mTotalNumberOfRecords = cursor.getInt(cursor.getColumnIndex("totalRecords"));
                Logger.d("total number of records: "+ mTotalNumberOfRecords);              
            }
            cursor.close();
        }

        @Override
        public void onLoaderReset() {}
        
    };

    /**
     * The same loader and callback receive the result. Only the total is read from it; the rows
     * themselves are not read here.
     */
    public void executeSearchQuery(SearchParameters params) {
        mContentLoader.execute(ContentRequestGenerator.generateSearchQueryRequest(params));
    }
    
}
