/*
 * Turns a profile-bibliometric content URI into one background task, and once that task succeeds
 * it tells observers of the same URI to requery. The profile id is the URI's last path segment.
 * The Parcel constructor and CREATOR rebuild the operation from a Parcel, and only superclass
 * state is written.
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

public class ProfileBibliometricOperation extends Operation {

    public ProfileBibliometricOperation(Uri uri) {
        super(uri);
    }

    public ProfileBibliometricOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProfileBibliometricOperation> CREATOR = new Parcelable.Creator<ProfileBibliometricOperation>() {
        public ProfileBibliometricOperation createFromParcel(Parcel in) {
            return new ProfileBibliometricOperation(in);
        }

        public ProfileBibliometricOperation[] newArray(int size) {
            return new ProfileBibliometricOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // For a URI ending in ".../123" the id passed on is "123"; a URI with no path segments
        // gives null.
        String id = this.getUri().getLastPathSegment();
        executeTask(new ProfileBibliometricTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        // The null observer argument excludes no observer, so every loader watching this URI
        // reloads from the table the task filled.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }
}
