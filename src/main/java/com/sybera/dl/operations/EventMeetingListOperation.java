/*
 * Turns a meeting-list content URI into one EventMeetingListTask. The event id comes from the
 * "eventId" query parameter, and the paging window is read through ParameterUtils. On success, a
 * change notification on the same URI lets its observers re-query the newly stored rows. The
 * Parcel constructor and CREATOR rebuild the operation from a Parcel, and writeToParcel writes
 * only the base state, so the URI must carry every input the task needs.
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

public class EventMeetingListOperation extends Operation {

    public EventMeetingListOperation(Uri uri) {
        super(uri);
    }

    public EventMeetingListOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<EventMeetingListOperation> CREATOR = new Parcelable.Creator<EventMeetingListOperation>() {

        @Override
        public EventMeetingListOperation[] newArray(int size) {
            return new EventMeetingListOperation[size];
        }

        @Override
        public EventMeetingListOperation createFromParcel(Parcel source) {
            return new EventMeetingListOperation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

	@Override
	public void onCreateTasks() {
		Uri uri = getUri();
        // An absent parameter yields null, which passes straight into the task and its request
        // key.
        String eventId = uri.getQueryParameter("eventId");
        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);
        
		// Only one task is queued, so onSuccess follows this single request.
		executeTask(new EventMeetingListTask(eventId, offset, limit));
	}

	@Override
	public void onSuccess(Context context, List<Task<?>> taskList) {
		ContentResolver resolver = context.getContentResolver();
		// With a null observer, no registered observer of this URI is left out of the
		// notification.
		resolver.notifyChange(getUri(), null);
		
	}

	@Override
	public void onFailure(RestError error) {
		
	}

}
