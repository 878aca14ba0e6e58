/*
 * Fetches one page of recurring events. onCreateTasks reads offset and limit from the operation's
 * URI through ParameterUtils and runs a RecurringEventListTask with them. onSuccess notifies
 * observers of the URI so their cursors reload. Parcel support delegates entirely to the Operation
 * superclass, which holds the URI.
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

public class RecurringEventListOperation extends Operation {
    public static final Parcelable.Creator<RecurringEventListOperation> CREATOR = new Parcelable.Creator<RecurringEventListOperation>() {
        @Override
        public RecurringEventListOperation createFromParcel(Parcel source) {
            return new RecurringEventListOperation(source);
        }

        @Override
        public RecurringEventListOperation[] newArray(int size) {
            return new RecurringEventListOperation[size];
        }
    };

    public RecurringEventListOperation(Uri uri) {
        super(uri);
    }

    public RecurringEventListOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        Uri uri = getUri();
        // Paging comes only from the URI's parameters, so the queried URI fixes which page is
        // fetched.
        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);
        executeTask(new RecurringEventListTask(offset, limit));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    /**
     * Nothing is done on failure, and observers of the URI receive no change notification.
     */
    @Override
    public void onFailure(RestError e) {

    }
}
