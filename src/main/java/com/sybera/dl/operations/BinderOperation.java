/*
 * Fetches a single binder whose id is the last path segment of the operation's URI, then notifies
 * observers of that URI. onCreateTasks runs one BinderTask with that id. onSuccess calls
 * notifyChange on the URI so that loaders watching it re-query. Only the URI is written to and
 * read from a Parcel, through the base class.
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

public class BinderOperation extends Operation {

    public BinderOperation(Uri uri) {
        super(uri);
    }

    public BinderOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BinderOperation> CREATOR
            = new Parcelable.Creator<BinderOperation>() {

        @Override
        public BinderOperation createFromParcel(Parcel in) {
            return new BinderOperation(in);
        }

        @Override
        public BinderOperation[] newArray(int size) {
            return new BinderOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // A URI ending in "/7" yields the id "7". This same segment is what BinderValidator checks
        // and uses for its deletes.
        String id = getUri().getLastPathSegment();

        executeTask(new BinderTask(id));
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
