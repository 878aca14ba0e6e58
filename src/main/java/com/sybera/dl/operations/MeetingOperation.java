/*
 * Loads a single meeting. onCreateTasks reads the event and meeting ids from the operation's URI
 * query and runs one MeetingTask. On success it notifies observers of that URI so they can
 * requery. The class keeps no fields of its own, so the Parcel constructor and writeToParcel leave
 * all parcel handling to the base Operation.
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

public class MeetingOperation extends Operation {

    public static final Parcelable.Creator<MeetingOperation> CREATOR = new Parcelable.Creator<MeetingOperation>() {
        @Override
        public MeetingOperation createFromParcel(Parcel source) {
            return new MeetingOperation(source);
        }

        @Override
        public MeetingOperation[] newArray(int size) {
            return new MeetingOperation[size];
        }
    };

    public MeetingOperation(Uri uri) {
        super(uri);
    }

    public MeetingOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // Query keys here are camelCase. A missing key yields null, which is passed to the task
        // unchanged.
        final String eventId = getUri().getQueryParameter("eventId");
        final String meetingId = getUri().getQueryParameter("meetingId");

        executeTask(new MeetingTask(eventId, meetingId));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> taskList) {
        final ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    /**
     * Does nothing on failure, so no change notification is sent.
     */
    @Override
    public void onFailure(RestError restError) {

    }

}
