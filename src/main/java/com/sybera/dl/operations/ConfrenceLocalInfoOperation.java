/*
 * Refreshes a single local-info record for an event whose id is the uri's last path segment. It
 * runs one ConfrenceLocalInfoTask and, on success, notifies observers of the uri. CREATOR and the
 * parcel constructor let the base class restore it from a Parcel, and onFailure does nothing.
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

public class ConfrenceLocalInfoOperation extends Operation {
    public static final Parcelable.Creator<ConfrenceLocalInfoOperation> CREATOR = new Parcelable.Creator<ConfrenceLocalInfoOperation>() {
        public ConfrenceLocalInfoOperation createFromParcel(Parcel source) {
            return new ConfrenceLocalInfoOperation(source);
        }

        public ConfrenceLocalInfoOperation[] newArray(int size) {
            return new ConfrenceLocalInfoOperation[size];
        }
    };

    public ConfrenceLocalInfoOperation(Uri uri) {
        super(uri);
    }

    public ConfrenceLocalInfoOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // Example: a uri ending in "/42" gives the id "42"; query parameters are not read here.
        String id = getUri().getLastPathSegment();
        executeTask(new ConfrenceLocalInfoTask(id));
    }

    @Override
    public void onFailure(RestError error) {
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver cr = context.getContentResolver();
        // Notifying the original uri makes loaders on it re-read the stored record.
        cr.notifyChange(getUri(), null);
    }
}
