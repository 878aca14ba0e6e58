/*
 * Runs one latest-issue fetch for each publication id and notifies observers of the operation's
 * URI when they succeed; failures are ignored. The publication id list travels with the operation
 * through parceling, written after the base class fields and read back in the same order.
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

import java.util.ArrayList;
import java.util.List;

public class LatestIssueOperation extends Operation
{
    private ArrayList<String> mPubIds;

    public LatestIssueOperation(Uri uri, ArrayList<String> pubIds)
    {
        super(uri);
        mPubIds = pubIds;
    }

    public LatestIssueOperation(Uri uri)
    {
        super(uri);
    }

    public LatestIssueOperation(Parcel parcel)
    {
        super(parcel);
        // Must read in the same order writeToParcel writes: base class fields first, then the id
        // list.
        mPubIds = parcel.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeStringList(mPubIds);
    }

    @Override
    public void onCreateTasks()
    {
        // One task per id; an empty list starts no tasks.
        for (String pubId : mPubIds)
        {
            executeTask(new LatestIssueTask(pubId));
        }
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks)
    {
        final ContentResolver contentResolver = context.getContentResolver();
        // Observers of this URI, such as loaders, then query again and pick up the updated
        // favourite rows.
        contentResolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError)
    {

    }

    public static final Parcelable.Creator<LatestIssueOperation> CREATOR
            = new Parcelable.Creator<LatestIssueOperation>()
    {
        public LatestIssueOperation createFromParcel(Parcel in)
        {
            return new LatestIssueOperation(in);
        }

        public LatestIssueOperation[] newArray(int size)
        {
            return new LatestIssueOperation[size];
        }
    };
}
