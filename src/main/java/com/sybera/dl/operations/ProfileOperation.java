/*
 * Loads a single profile, whose id is the URI's last path segment, through one ProfileTask. On
 * success it notifies three URIs: the requested one, the affiliation-institution view and the
 * colleague view. The Parcel constructor and CREATOR rebuild the operation from a Parcel, and
 * writeToParcel adds nothing beyond the superclass.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class ProfileOperation extends Operation {

    public ProfileOperation(Uri uri) {
        super(uri);
    }

    /**
     * Paired with CREATOR; reads back only the state the superclass wrote.
     */
    public ProfileOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProfileOperation> CREATOR = new Parcelable.Creator<ProfileOperation>() {
        public ProfileOperation createFromParcel(Parcel in) {
            return new ProfileOperation(in);
        }

        public ProfileOperation[] newArray(int size) {
            return new ProfileOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // For a URI whose last segment is "42" the task fetches profile "42"; with no path
        // segments the id is null.
        String id = this.getUri().getLastPathSegment();
        executeTask(new ProfileTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        // Observers of the requested URI, and of the affiliations and colleagues that the views join
        // to the profile, are notified so they requery after the batch has been applied.
        resolver.notifyChange(getUri(), null);
        resolver.notifyChange(ACMContentProvider.Uris.PROFILES_AFFILIATION_INSTITUTION_VIEW_URI, null);
        resolver.notifyChange(ACMContentProvider.Uris.PROFILE_COLLEAGUE_VIEW_URI, null);
    }

    @Override
    public void onFailure(RestError restError) {

    }
}
