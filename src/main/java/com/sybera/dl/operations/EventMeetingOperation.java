/*
 * Fetches one meeting, named by the "eventId" and "meetingId" query parameters of its URI, by
 * running a single EventMeetingTask. Once the task succeeds, it notifies observers of that URI.
 * Parceling writes only the base state, so both ids have to travel inside the URI.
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

public class EventMeetingOperation extends Operation {

    public EventMeetingOperation(Uri uri) {
        super(uri);
    }

    public EventMeetingOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EventMeetingOperation> CREATOR = new Parcelable.Creator<EventMeetingOperation>() {

        @Override
        public EventMeetingOperation[] newArray(int size) {
            return new EventMeetingOperation[size];
        }

        @Override
        public EventMeetingOperation createFromParcel(Parcel source) {
            return new EventMeetingOperation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

	@Override
	public void onCreateTasks() {
		Uri uri = getUri();
		// Either id is null when its parameter is absent; both are passed to the task as they are.
		String eventId = uri.getQueryParameter("eventId");
		String meetingId = uri.getQueryParameter("meetingId");
		
		executeTask(new EventMeetingTask(eventId, meetingId));
	}

	@Override
	public void onSuccess(Context context, List<Task<?>> taskList) {
		ContentResolver resolver = context.getContentResolver();
		// Notifying the original URI is what prompts its observers to read again.
		resolver.notifyChange(getUri(), null);
		
	}

	@Override
	public void onFailure(RestError error) {
		
	}

}
