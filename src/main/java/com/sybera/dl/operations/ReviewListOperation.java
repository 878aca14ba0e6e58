/*
 * Fetches the reviews of one object. onCreateTasks takes the object_id query parameter from the
 * operation's URI and runs a ReviewListTask with it. onSuccess notifies observers of that URI so
 * their cursors reload. Parcel support delegates to the Operation superclass.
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

public class ReviewListOperation extends Operation {
    public static final Parcelable.Creator<ReviewListOperation> CREATOR = new Parcelable.Creator<ReviewListOperation>() {
        @Override
        public ReviewListOperation createFromParcel(Parcel source) {
            return new ReviewListOperation(source);
        }

        @Override
        public ReviewListOperation[] newArray(int size) {
            return new ReviewListOperation[size];
        }
    };

    public ReviewListOperation(Uri uri) {
        super(uri);
    }

    public ReviewListOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        // The id comes from the query string, unlike PublicationOperation, which uses the last
        // path segment; getQueryParameter gives null when the parameter is absent.
        String id = getUri().getQueryParameter("object_id");
        executeTask(new ReviewListTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError e) {

    }
}
