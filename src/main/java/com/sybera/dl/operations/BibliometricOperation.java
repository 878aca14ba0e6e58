/*
 * Operation that refreshes bibliometric data for one object. onCreateTasks takes the last segment
 * of the operation URI's path as the id and queues a single BibliometricTask. On success it
 * notifies observers of the same URI so loaders re-query; a failure is ignored. The Parcel
 * constructor and CREATOR rebuild it from a Parcel, carrying only the state Operation writes.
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

public class BibliometricOperation extends Operation {

    public static final Parcelable.Creator<BibliometricOperation> CREATOR =
            new Parcelable.Creator<BibliometricOperation>() {
                public BibliometricOperation createFromParcel(Parcel in) {
                    return new BibliometricOperation(in);
                }

                public BibliometricOperation[] newArray(int size) {
                    return new BibliometricOperation[size];
                }
            };

    public BibliometricOperation(Uri uri) {
        super(uri);
    }

    public BibliometricOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {

        // getLastPathSegment returns null for a URI with no path, and that null would reach the
        // task.
        final String id = getUri().getLastPathSegment();
        executeTask(new BibliometricTask(id));
    }

    @Override
    public void onSuccess(final Context context, final List<Task<?>> completedTasks) {
        final ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(final RestError restError) {

    }
}
