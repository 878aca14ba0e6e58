/*
 * Background operation that fetches the articles of one profile. onCreateTasks reads profile_id
 * from the operation's uri and runs a single ProfileArticleTask with it. onSuccess then notifies
 * observers of that same uri so cursors registered on it can reload. No state beyond what
 * Operation holds is added, so the Parcel constructor and writeToParcel only delegate.
 */
package com.sybera.dl.datasets;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sybera.dl.models.DlNodeParameters;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class ProfileArticleOperation extends Operation {
    /**
     * Used by the Parcelable machinery to rebuild the operation through the Parcel constructor.
     */
    public static final Parcelable.Creator<ProfileArticleOperation> CREATOR = new Parcelable.Creator<ProfileArticleOperation>()
    {
        @Override
        public ProfileArticleOperation createFromParcel(Parcel in)
        {
            return new ProfileArticleOperation(in);
        }

        @Override
        public ProfileArticleOperation[] newArray(int size)
        {
            return new ProfileArticleOperation[size];
        }
    };

    public ProfileArticleOperation(Uri uri)
    {
        super(uri);
    }

    public ProfileArticleOperation(Parcel parcel)
    {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks()
    {
        // The parameter here is profile_id with an underscore; a missing or empty value throws
        // IllegalArgumentException before any task is scheduled.
        String profileId = getUri().getQueryParameter("profile_id");
        if (TextUtils.isEmpty(profileId))
        {
            throw new IllegalArgumentException("Cannot find a valid profile id: " + getUri().toString());
        }

        executeTask(new ProfileArticleTask(new DlNodeParameters(profileId, getUri())));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks)
    {
        ContentResolver resolver = context.getContentResolver();
        // Passing null as the observer excludes no observer, so every one registered for this uri
        // is told of the change.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error)
    {

    }

}
