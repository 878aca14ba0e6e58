/*
 * Starts the colleague-list download for the profile named in the URI's profile_id query
 * parameter, and notifies observers of that URI when it completes. The profile id and the whole
 * URI are handed to the task together as ProfileParameters.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.models.ProfileParameters;
import com.telrelor.commons.Logger;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class ProfileColleagueOperation extends Operation {
    public ProfileColleagueOperation(Uri uri) {
        super(uri);
    }

    public ProfileColleagueOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProfileColleagueOperation> CREATOR = new Parcelable.Creator<ProfileColleagueOperation>() {
        public ProfileColleagueOperation createFromParcel(Parcel in) {
            return new ProfileColleagueOperation(in);
        }

        public ProfileColleagueOperation[] newArray(int size) {
            return new ProfileColleagueOperation[size];
        }
    };

    @Override
    public void onCreateTasks() {
        // A missing profile_id yields null here, and the task is still created with it.
        String profileId = getUri().getQueryParameter("profile_id");
        executeTask(new ProfileColleagueTask(new ProfileParameters(profileId, getUri())));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        Logger.d("OnSuccess"+getUri().toString());
        // Observers on this exact URI are told to requery once the task's rows are stored; the log
        // line records which URI was notified.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }
}
