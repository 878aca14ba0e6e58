/*
 * Requests one page of comments for a relation and signals observers of the URI once it has been
 * stored. Unlike the other list operations, it takes the relation id from the "objectId" query
 * parameter rather than from the path. It wraps that id and the whole URI in DlNodeParameters and
 * runs one CommentListTask. onSuccess calls notifyChange on the same URI.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.models.DlNodeParameters;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class CommentListOperation extends Operation {

    public CommentListOperation(Uri uri) {
        super(uri);
    }

    public CommentListOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CommentListOperation> CREATOR
            = new Parcelable.Creator<CommentListOperation>() {

        @Override
        public CommentListOperation createFromParcel(Parcel in) {
            return new CommentListOperation(in);
        }

        @Override
        public CommentListOperation[] newArray(int size) {
            return new CommentListOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {

        // getQueryParameter returns null when "objectId" is absent. That null is passed on as the
        // relation id.
        String relationId = getUri().getQueryParameter("objectId");
        // DlNodeParameters gets the whole URI. CommentListTask takes its offset and request limit
        // from there, not from this operation.
        DlNodeParameters param = new DlNodeParameters(relationId, getUri());

        executeTask(new CommentListTask(param));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> results) {
        //Notify observing ContentResolver.
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {

    }
}
