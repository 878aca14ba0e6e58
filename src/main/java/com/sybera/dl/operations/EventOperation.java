/*
 * Loads one event, whose id is the last path segment of the operation's URI, by running a single
 * EventTask. On success it notifies observers of that URI. Parceling writes only the base state,
 * so the id has to travel inside the URI.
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

public class EventOperation extends Operation {

    public EventOperation(Uri uri) {
        super(uri);
    }

    public EventOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EventOperation> CREATOR = new Parcelable.Creator<EventOperation>() {

        @Override
        public EventOperation[] newArray(int size) {
            return new EventOperation[size];
        }

        @Override
        public EventOperation createFromParcel(Parcel source) {
            return new EventOperation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // A path ending in /123 yields "123"; a URI with no path segments yields null, which
        // becomes the task's id.
        String id = getUri().getLastPathSegment();

        executeTask(new EventTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> taskList) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);

    }

    @Override
    public void onFailure(RestError error) {

    }
}
