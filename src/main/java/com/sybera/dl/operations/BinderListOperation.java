/*
 * Requests one page of the binder list and signals observers when the page has been stored.
 * onCreateTasks reads the offset and limit from the operation's URI through ParameterUtils and
 * hands them to a single BinderListTask. onSuccess calls notifyChange on that URI. Parcelling goes
 * through the base class, so an operation rebuilt from a Parcel gets the same URI back and
 * computes the same page.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class BinderListOperation extends Operation {

    public BinderListOperation(Uri uri) {
        super(uri);
    }

    public BinderListOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BinderListOperation> CREATOR
            = new Parcelable.Creator<BinderListOperation>() {
        @Override
        public BinderListOperation createFromParcel(Parcel in) {
            return new BinderListOperation(in);
        }

        @Override
        public BinderListOperation[] newArray(int size) {
            return new BinderListOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        Uri uri = getUri();
        // The page bounds are read again from the URI each time tasks are created, not stored in
        // fields of their own.
        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);
        executeTask(new BinderListTask(offset, limit));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> results) {
        //Notify observing ContentResolver.
        ContentResolver resolver = context.getContentResolver();
        // Passing null as the observer means every observer registered on this URI is notified.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {

    }
}
