/*
 * Loads one node from the server and notifies observers of the operation's uri when done. It picks
 * the node id from the uri in a fixed order and runs a single DlNodeTask with it. The base class
 * handles parceling, and onFailure takes no action.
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

public class DlNodeOperation extends Operation {
    public static final Parcelable.Creator<DlNodeOperation> CREATOR
            = new Parcelable.Creator<DlNodeOperation>() {
        public DlNodeOperation createFromParcel(Parcel source) {
            return new DlNodeOperation(source);
        }

        public DlNodeOperation[] newArray(int size) {
            return new DlNodeOperation[size];
        }
    };

    public DlNodeOperation(Uri uri) {
        super(uri);
    }

    public DlNodeOperation(Parcel source) {
        super(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        String articleId = getUri().getQueryParameter("article_id");
        String queryParameterObjectId = getUri().getQueryParameter("objectId");
        String segmentObjectId = getUri().getLastPathSegment();

        String id;

        // The id comes from article_id if it is non-empty, else from objectId, else from the last
        // path segment. Example: "…/node/7?objectId=9" without article_id gives "9", and
        // "…/node/7" alone gives "7".
        if (!TextUtils.isEmpty(articleId)) {
            id = articleId;
        } else if (!TextUtils.isEmpty(queryParameterObjectId)) {
            id = queryParameterObjectId;
        } else {
            id = segmentObjectId;
        }

        executeTask(new DlNodeTask(id));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> completedTasks) {
        ContentResolver cr = context.getContentResolver();
        // Notifying the original uri makes loaders on it re-query after the task has stored the
        // node.
        cr.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError error) {

    }
}
