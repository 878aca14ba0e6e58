/*
 * Fetches one publication by id. onCreateTasks starts a PublicationTask and a DlNodeTask for the
 * last path segment of the operation's URI. onSuccess notifies observers of that URI so their
 * cursors reload. The Parcelable creator and constructor let the operation be written to and
 * rebuilt from a Parcel, and all its state is held by the Operation superclass.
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

public class PublicationOperation extends Operation {

    public static final Parcelable.Creator<PublicationOperation> CREATOR = new Parcelable.Creator<PublicationOperation>() {
        @Override
        public PublicationOperation createFromParcel(Parcel source) {
            return new PublicationOperation(source);
        }

        @Override
        public PublicationOperation[] newArray(int size) {
            return new PublicationOperation[size];
        }
    };

    public PublicationOperation(Uri uri) {
        super(uri);
    }

    public PublicationOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // The object id is the URI's last path segment and is shared by both tasks.
        String objectId = getUri().getLastPathSegment();
        executeTask(new PublicationTask(objectId));
        executeTask(new DlNodeTask(objectId));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        Logger.d("on Success:" + getUri());
        ContentResolver resolver = context.getContentResolver();

        // Passing null as the observer excludes no listener from the change notification.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError e) {
        Logger.d("on Failure:" + getUri());
    }
}
