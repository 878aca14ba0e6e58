/*
 * Loads one page of presentations for a meeting of an event. onCreateTasks reads the event and
 * meeting ids, plus the offset and limit, from its URI and hands them to a PresentationListTask.
 * After success it notifies observers of the same URI. Apart from the URI held by the base
 * Operation it carries no state, so the Parcel constructor and writeToParcel defer to the base
 * class.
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

public class PresentationListOperation extends Operation {

    public static final Parcelable.Creator<PresentationListOperation> CREATOR = new Parcelable.Creator<PresentationListOperation>() {
        @Override
        public PresentationListOperation createFromParcel(Parcel source) {
            return new PresentationListOperation(source);
        }

        @Override
        public PresentationListOperation[] newArray(int size) {
            return new PresentationListOperation[size];
        }
    };

    public PresentationListOperation(Uri uri) {
        super(uri);
    }

    public PresentationListOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        final Uri uri = getUri();
        final String meetingId = uri.getQueryParameter("meeting_id");
        final String eventId = uri.getQueryParameter("event_id");

        // Offset and limit come from ParameterUtils rather than raw query reads, so they reach the
        // task as ints.
        final int offset = ParameterUtils.getOffset(uri);
        final int limit = ParameterUtils.getLimit(uri);

        executeTask(new PresentationListTask(eventId, meetingId, offset, limit));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> taskList) {
        final ContentResolver resolver = context.getContentResolver();
        // Observers of this exact URI are told the content changed; a null observer argument
        // excludes none.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }

}
