/*
 * Loads a single presentation. onCreateTasks takes the event, meeting and presentation ids from
 * its URI and runs one PresentationTask. onSuccess notifies observers of that URI so they can
 * reload. Its only state is the URI kept by the base Operation, which is why the Parcel
 * constructor and writeToParcel delegate to super.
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

public class PresentationOperation extends Operation {

    public static final Parcelable.Creator<PresentationOperation> CREATOR = new Parcelable.Creator<PresentationOperation>() {
        @Override
        public PresentationOperation createFromParcel(Parcel source) {
            return new PresentationOperation(source);
        }

        @Override
        public PresentationOperation[] newArray(int size) {
            return new PresentationOperation[size];
        }
    };

    public PresentationOperation(Uri uri) {
        super(uri);
    }

    public PresentationOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        final Uri uri = getUri();
        final String eventId = uri.getQueryParameter("event_id");
        final String meetingId = uri.getQueryParameter("meeting_id");
        // The presentation id is read under a camelCase key while the other two use snake_case. A
        // missing key gives null.
        final String presentationId = uri.getQueryParameter("presentationId");

        executeTask(new PresentationTask(eventId, meetingId, presentationId));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> taskList) {
        final ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }

}
