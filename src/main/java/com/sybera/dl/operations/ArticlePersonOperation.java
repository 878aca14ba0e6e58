/*
 * Operation that refreshes an article's people. onCreateTasks reads the article_id query parameter
 * from the operation URI and queues one ArticlePersonTask for it. When the tasks succeed,
 * observers of that same URI are notified so loaders re-query the stored rows; a failure is
 * ignored. The Parcel constructor and CREATOR let the operation be rebuilt from a Parcel, carrying
 * only the state Operation itself writes.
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

public class ArticlePersonOperation extends Operation {
    public ArticlePersonOperation(final Uri uri) {
        super(uri);
    }

    public ArticlePersonOperation(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ArticlePersonOperation> CREATOR =
            new Parcelable.Creator<ArticlePersonOperation>() {
                public ArticlePersonOperation createFromParcel(Parcel in) {
                    return new ArticlePersonOperation(in);
                }

                public ArticlePersonOperation[] newArray(int size) {
                    return new ArticlePersonOperation[size];
                }
            };

    @Override
    public void onCreateTasks() {
        // Yields null when the parameter is absent, and that null is passed to the task unchanged.
        final String articleId = getUri().getQueryParameter("article_id");
        executeTask(new ArticlePersonTask(articleId));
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
