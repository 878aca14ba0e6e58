/*
 * Wraps a single SearchTask for the search URI it carries and, when the task framework reports
 * success, notifies observers of that URI so loaders re-read the stored results. The URI is the
 * only state and is held by the superclass, including across the Parcelable round trip driven by
 * CREATOR; failures are not handled here.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class SearchOperation extends Operation {

    public static final Parcelable.Creator<SearchOperation> CREATOR = new Parcelable.Creator<SearchOperation>() {

        @Override
        public SearchOperation createFromParcel(Parcel in) {
            return new SearchOperation(in);
        }

        @Override
        public SearchOperation[] newArray(int size) {
            return new SearchOperation[size];
        }

    };

    public SearchOperation(Uri uri) {
        super(uri);
    }

    public SearchOperation(Parcel in) {
        super(in);
    }

    /**
     * Writes nothing beyond the superclass state, which matches what the Parcel constructor reads
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        executeTask(new SearchTask(getUri()));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {

    }

}
