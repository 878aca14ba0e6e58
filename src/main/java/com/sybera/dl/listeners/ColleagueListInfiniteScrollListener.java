/*
 * Fetches a profile's colleague count and stores it as the record total used by the inherited
 * paging check. The value is read from the "colleague_count" column, not "count". Errors are
 * passed to the load listener and clear the loading flag so a later scroll can request again.
 */
package com.sybera.dl.listeners;

import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class ColleagueListInfiniteScrollListener extends InfiniteScrollerListener{

    public ColleagueListInfiniteScrollListener(InfiniteLoadListener loadLister, Fragment fragment){
        mContentLoader = ContentLoaderFactory.generateContentLoader(fragment, mContentLoaderListener);
        mLoadListener = loadLister;
    }
    
    /**
     * Until onLoaderFinished runs, the total remains -1 and the base check blocks any request.
     */
    public void executeCountCall(String profileId) {
        mContentLoader.execute(ContentRequestGenerator.generateProfileColleagueCount(profileId));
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
            if (cursor.moveToFirst()){
                // If the cursor has no row, the total is left as it was.
                mTotalNumberOfRecords = cursor.getInt(cursor.getColumnIndex("colleague_count"));
            }
            cursor.close();
        }

        @Override
        public void onLoaderReset() { }
    };
}
