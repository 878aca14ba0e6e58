/*
 * Loads one page of the event list. Offset and limit come from the uri query and go into one
 * EventListTask. On success observers of the uri are notified so they re-read the stored events.
 * CREATOR and the parcel constructor make it Parcelable, with all state kept by the base class.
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

public class EventListOperation extends Operation {
    public static final Parcelable.Creator<EventListOperation> CREATOR = new Parcelable.Creator<EventListOperation>() {
        public EventListOperation createFromParcel(Parcel source) {
            return new EventListOperation(source);
        }

        public EventListOperation[] newArray(int size) {
            return new EventListOperation[size];
        }
    };

    public EventListOperation(Uri uri) {
        super(uri);
    }

    public EventListOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        Uri uri = getUri();
        // No id is read; the page is fixed only by offset and limit.
        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);
        executeTask(new EventListTask(offset, limit));
    }

    @Override
    public void onFailure(RestError error) {
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver cr = context.getContentResolver();
        // Notifying the original uri lets loaders on it pick up the newly stored page.
        cr.notifyChange(getUri(), null);
    }
}
