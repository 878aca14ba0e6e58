/*
 * Operation that loads one page of an article's references. It reads the objectId query parameter,
 * builds DlNodeParameters from that id and the full URI, and queues an ArticleReferenceListTask,
 * which takes the relation id, offset and limit from those parameters. On success it notifies
 * observers of the operation URI so cursors on it re-query; failures are ignored.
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

public class ArticleReferenceListOperation extends Operation {
    public ArticleReferenceListOperation(Uri uri) {
        super(uri);
    }

    public ArticleReferenceListOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ArticleReferenceListOperation> CREATOR =
            new Parcelable.Creator<ArticleReferenceListOperation>() {
                public ArticleReferenceListOperation createFromParcel(Parcel in) {
                    return new ArticleReferenceListOperation(in);
                }

                public ArticleReferenceListOperation[] newArray(int size) {
                    return new ArticleReferenceListOperation[size];
                }
            };

    @Override
    public void onCreateTasks() {
        final String objectId = getUri().getQueryParameter("objectId");
        // The whole URI is passed so the parameters can carry paging values as well as the id.
        // ArticleReferenceListValidator builds its parameters from the queried URI in the same
        // way, so both read offset and limit through the same getters.
        DlNodeParameters dlnodeParams = new DlNodeParameters(objectId, getUri());
        if (dlnodeParams != null) {
            executeTask(new ArticleReferenceListTask(dlnodeParams));
        }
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
