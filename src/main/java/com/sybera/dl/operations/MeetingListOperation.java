/*
 * Starts one meeting-list fetch for the event named by the URI's eventId query parameter and
 * notifies the URI's observers when it succeeds; failures are ignored. It holds no state beyond
 * the base class, so parceling just defers to it.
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

public class MeetingListOperation extends Operation
{
    public MeetingListOperation(Uri uri)
    {
        super(uri);
    }

    public MeetingListOperation(Parcel parcel)
    {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
    }

    @Override
    public void onCreateTasks()
    {
        // A missing parameter gives null, which is passed to the task unchanged.
        String eventId = getUri().getQueryParameter("eventId");
        executeTask( new MeetingListTask(eventId) );
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks)
    {
        //this triggers our loaders
        final ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(getUri(), null);
    }


    @Override
    public void onFailure(RestError restError)
    {

    }

    /**
     * Rebuilds operations from a parcel through the parcel constructor, which restores only the
     * base class state.
     */
    public static final Parcelable.Creator<MeetingListOperation> CREATOR
            = new Parcelable.Creator<MeetingListOperation>()
    {
        public MeetingListOperation createFromParcel(Parcel in)
        {
            return new MeetingListOperation(in);
        }

        public MeetingListOperation[] newArray(int size)
        {
            return new MeetingListOperation[size];
        }
    };
}
