/*
 * Schedules one SearchEventTask for the event-search URI it carries and, once the task framework
 * reports success, notifies observers of that same URI so loaders re-query. The URI is the only
 * state: it is held by the superclass and carried across processes through the Parcelable pair,
 * and failures are not acted on here.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrelor.commons.Logger;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class SearchEventOperation extends Operation {

    public static final Parcelable.Creator<SearchEventOperation> CREATOR = new Parcelable.Creator<SearchEventOperation>() {

        @Override
        public SearchEventOperation createFromParcel(Parcel in) {
            return new SearchEventOperation(in);
        }

        @Override
        public SearchEventOperation[] newArray(int size) {
            return new SearchEventOperation[size];
        }
    };

    public SearchEventOperation(Uri uri) {
        super(uri);
    }

    public SearchEventOperation(Parcel in) {
        super(in);
    }

    /**
     * Only the superclass state is written, so any field added to this class must also be written
     * here and read back in the Parcel constructor that CREATOR calls.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    @Override
    public void onCreateTasks() {
        Uri uri = getUri();
        executeTask(new SearchEventTask(uri));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        Logger.d("SearchEventOperation SUCCESS");
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {
        
    }

}
