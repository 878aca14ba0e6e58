/*
 * Turns a content URI into a fetch of one binder download-node record, then tells observers of
 * that URI that new data may be available. The only state is the URI, which the base class keeps
 * and writes to a Parcel. onCreateTasks takes the URI's last path segment as the id and runs a
 * single BinderDlNodeTask. onSuccess then calls notifyChange on the same URI so that cursors
 * registered on it re-query.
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

public class BinderDlNodeOperation extends Operation {

    public BinderDlNodeOperation(Uri uri) {
        super(uri);
    }

    public BinderDlNodeOperation(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds the operation through the Parcel constructor, so it has to read back exactly what
     * the base class wrote in writeToParcel.
     */
    public static final Parcelable.Creator<BinderDlNodeOperation> CREATOR
            = new Parcelable.Creator<BinderDlNodeOperation>() {

        @Override
        public BinderDlNodeOperation createFromParcel(Parcel in) {
            return new BinderDlNodeOperation(in);
        }

        @Override
        public BinderDlNodeOperation[] newArray(int size) {
            return new BinderDlNodeOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // A URI ending in "/42" gives the id "42". A URI with no path segments gives null, which
        // is passed on to the task unchanged.
        String id = getUri().getLastPathSegment();

        executeTask(new BinderDlNodeTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> results) {
        //Notify observing ContentResolver.
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {

    }
}
