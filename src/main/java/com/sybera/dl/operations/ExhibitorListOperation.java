/*
 * Loads one page of exhibitors for the id in the URI's last path segment, by running a single
 * ExhibitorListTask. Offset and limit are read from the URI through ParameterUtils. On success it
 * notifies observers of the URI. Parceling writes only the base state, so every input comes from
 * the URI.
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

public class ExhibitorListOperation extends Operation {

    public ExhibitorListOperation(Uri uri) {
        super(uri);
    }

    public ExhibitorListOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ExhibitorListOperation> CREATOR = new Parcelable.Creator<ExhibitorListOperation>() {

        @Override
        public ExhibitorListOperation[] newArray(int size) {
            return new ExhibitorListOperation[size];
        }

        @Override
        public ExhibitorListOperation createFromParcel(Parcel source) {
            return new ExhibitorListOperation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

	@Override
	public void onCreateTasks() {
		Uri uri = getUri();
		// A path ending in /123 gives "123" as the id whose exhibitors are fetched.
		String id = getUri().getLastPathSegment();
        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);
        
		executeTask(new ExhibitorListTask(id,offset,limit));
	}

	@Override
	public void onSuccess(Context context, List<Task<?>> taskList) {
		ContentResolver resolver = context.getContentResolver();
		// Observers registered for this URI re-read the rows the task wrote.
		resolver.notifyChange(getUri(), null);
	}

	@Override
	public void onFailure(RestError error) {
		
	}

}
