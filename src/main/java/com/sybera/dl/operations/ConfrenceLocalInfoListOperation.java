/*
 * Loads one page of local-info listings for an event and notifies observers of the same uri on
 * success, so loaders re-query the stored rows. The event id is the uri's last path segment, and
 * the offset and limit come from its query. All three go into a single ConfrenceLocalInfoListTask.
 * CREATOR and the parcel constructor rebuild the operation from the state the base class writes.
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

public class ConfrenceLocalInfoListOperation extends Operation {
    public static final Parcelable.Creator<ConfrenceLocalInfoListOperation> CREATOR = new Parcelable.Creator<ConfrenceLocalInfoListOperation>() {
        public ConfrenceLocalInfoListOperation createFromParcel(Parcel source) {
            return new ConfrenceLocalInfoListOperation(source);
        }

        public ConfrenceLocalInfoListOperation[] newArray(int size) {
            return new ConfrenceLocalInfoListOperation[size];
        }
    };

    public ConfrenceLocalInfoListOperation(Uri uri) {
        super(uri);
    }

    public ConfrenceLocalInfoListOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class has no fields of its own, so the base class writes everything.
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        Uri uri = getUri();
        String id = getUri().getLastPathSegment();
        int offset = ParameterUtils.getOffset(uri);
        // The task's identifier is built from the id and offset only, so the limit does not
        // separate requests.
        int limit = ParameterUtils.getLimit(uri);
        executeTask(new ConfrenceLocalInfoListTask(id, offset, limit));
    }

    @Override
    public void onFailure(RestError error) {
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver cr = context.getContentResolver();
        // Observers of exactly this operation's uri are told to reload.
        cr.notifyChange(getUri(), null);
    }
}
