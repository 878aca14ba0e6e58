/*
 * Refreshes the data for one publication's bibliometrics by queuing three tasks for the same id,
 * which is the URI's last path segment. Observers of the URI are notified on success.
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

public class PublicationBibliometricOperation extends Operation {

    public PublicationBibliometricOperation(Uri uri) {
        super(uri);
    }

    /**
     * Paired with CREATOR; no fields beyond the superclass are read.
     */
    public PublicationBibliometricOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PublicationBibliometricOperation> CREATOR = new Parcelable.Creator<PublicationBibliometricOperation>() {
        public PublicationBibliometricOperation createFromParcel(Parcel in) {
            return new PublicationBibliometricOperation(in);
        }

        public PublicationBibliometricOperation[] newArray(int size) {
            return new PublicationBibliometricOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // The same id feeds PublicationBibliometricTask, BibliometricTask and DlNodeTask, queued
        // in that order.
        String id = this.getUri().getLastPathSegment();
        executeTask(new PublicationBibliometricTask(id));
        executeTask(new BibliometricTask(id));
        executeTask(new DlNodeTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        // One notification on the requested URI covers all three tasks; no other URI is notified
        // here.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }
}
