/*
 * Loads the proceedings listed for one meeting of an event. onCreateTasks bundles the event id,
 * the meeting id and the full URI into EventParameters and runs one MeetingProceedingTask. On
 * success it notifies observers of the operation's URI.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.models.EventParameters;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class MeetingProceedingOperation extends Operation {

    /**
     * Android uses this static creator to rebuild the operation from a Parcel. Its two methods
     * call the Parcel constructor or allocate an array of the given size.
     */
    public static final Parcelable.Creator<MeetingProceedingOperation> CREATOR = new Parcelable.Creator<MeetingProceedingOperation>() {
        @Override
        public MeetingProceedingOperation createFromParcel(Parcel source) {
            return new MeetingProceedingOperation(source);
        }

        @Override
        public MeetingProceedingOperation[] newArray(int size) {
            return new MeetingProceedingOperation[size];
        }
    };

    public MeetingProceedingOperation(Parcel in) {
        super(in);
    }

    public MeetingProceedingOperation(Uri uri) {
        super(uri);
    }

    @Override
    public void onCreateTasks() {
        String eventId = getUri().getQueryParameter("event_id");
        String meetingId = getUri().getQueryParameter("meeting_id");

        // The URI goes in alongside the two ids. The task later reads the year, offset and limit
        // from these parameters.
        EventParameters params = new EventParameters(eventId, meetingId, getUri());
        executeTask(new MeetingProceedingTask(params));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> taskList) {
        ContentResolver resolver = context.getContentResolver();
        // A null observer argument means no observer is skipped when the change is announced.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }

}
