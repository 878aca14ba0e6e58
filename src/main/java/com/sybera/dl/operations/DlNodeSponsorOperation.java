/*
 * Loads the sponsors of one node, named by the object_id query parameter, through a
 * DlNodeSponsorTask. On success it notifies observers of the operation's uri so they re-read the
 * stored sponsors. Parceling is left to the base class, and onFailure does nothing.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class DlNodeSponsorOperation extends Operation {
    public static final Parcelable.Creator<DlNodeSponsorOperation> CREATOR
            = new Parcelable.Creator<DlNodeSponsorOperation>() {
        public DlNodeSponsorOperation createFromParcel(Parcel source) {
            return new DlNodeSponsorOperation(source);
        }

        public DlNodeSponsorOperation[] newArray(int size) {
            return new DlNodeSponsorOperation[size];
        }
    };

    public DlNodeSponsorOperation(Uri uri) {
        super(uri);
    }

    public DlNodeSponsorOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        String objectId = getUri().getQueryParameter("object_id");

        // With a missing or empty object_id no task is started.
        if (!TextUtils.isEmpty(objectId)) {
            executeTask(new DlNodeSponsorTask(objectId));
        }
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> completedTasks) {
        ContentResolver cr = context.getContentResolver();
        // The change is reported on the operation's own uri, not on the sponsor table uris the
        // task writes to.
        cr.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {

    }
}
