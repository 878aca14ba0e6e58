/*
 * Requests one page of map entries for the id in the URI's last path segment and notifies the
 * URI's observers on success; failures are ignored. It has no fields of its own, so parceling only
 * carries the base class state.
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

public class MapListOperation extends Operation
{
    public MapListOperation(Uri uri)
    {
        super(uri);
    }

    public MapListOperation(Parcel parcel)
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
        Uri uri = getUri();
        // A URI ending in /42 gives the id "42".
        String id = getUri().getLastPathSegment();

        // Offset and limit come from the URI through ParameterUtils, so each page is its own
        // operation.
        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);

        // Only one task is run, for the single page named by the URI.
        executeTask(new MapListTask(id, offset,limit));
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

    public static final Parcelable.Creator<MapListOperation> CREATOR = new Parcelable.Creator<MapListOperation>()
    {
        public MapListOperation createFromParcel(Parcel p)
        {
            return new MapListOperation(p);
        }

        public MapListOperation[] newArray(int size)
        {
            return new MapListOperation[size];
        }
    };

}
