/*
 * Operation that refreshes a binder and one page of its nodes. onCreateTasks takes the binder id
 * from the last path segment and the offset and limit from the URI through ParameterUtils. It then
 * queues a BinderTask for the binder itself and a BinderDlNodeListTask for the page. Once the
 * tasks succeed, observers of the operation URI are notified; failures are ignored.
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

public class BinderDlNodeListOperation extends Operation {

    public static final Parcelable.Creator<BinderDlNodeListOperation> CREATOR =
            new Parcelable.Creator<BinderDlNodeListOperation>() {
                public BinderDlNodeListOperation createFromParcel(Parcel in) {
                    return new BinderDlNodeListOperation(in);
                }

                public BinderDlNodeListOperation[] newArray(int size) {
                    return new BinderDlNodeListOperation[size];
                }
            };

    public BinderDlNodeListOperation(Uri uri) {
        super(uri);
    }

    public BinderDlNodeListOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        final String binderId = getUri().getLastPathSegment();
        final Uri uri = getUri();
        final int offset = ParameterUtils.getOffset(uri);
        final int limit = ParameterUtils.getLimit(uri);
        // Both tasks are queued with the same binder id. The page task's key also includes offset
        // and limit, so it differs from page to page.
        executeTask(new BinderTask(binderId));
        executeTask(new BinderDlNodeListTask(binderId, offset, limit));
    }

    @Override
    public void onSuccess(final Context context, final List<Task<?>> completedTasks) {
        final ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(final RestError restError) {

    }
}
