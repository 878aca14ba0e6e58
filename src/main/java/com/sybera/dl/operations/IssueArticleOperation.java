package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

/**
 * Loads either the articles of an issue or the issue of an article. When both parameters are
 * present, issue_id takes precedence.
 */
public class IssueArticleOperation extends Operation {
    public IssueArticleOperation(Uri uri) {
        super(uri);
    }

    public IssueArticleOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<IssueArticleOperation> CREATOR = new Parcelable.Creator<IssueArticleOperation>() {

        @Override
        public IssueArticleOperation[] newArray(int size) {
            return new IssueArticleOperation[size];
        }

        @Override
        public IssueArticleOperation createFromParcel(Parcel source) {
            return new IssueArticleOperation(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        String issueId = getUri().getQueryParameter("issue_id");
        String articleId = getUri().getQueryParameter("article_id");

        if (!TextUtils.isEmpty(issueId)) {
            // The cursor is only used for the count check and is closed before the list task is
            // queued.
            Cursor cursor = getDlNodeCursor(issueId);
            // If the dl_node was not found inside the database, we should
            // download it from the server
            // If the dl_node was found, we should download the list of articles
            // in the background
            if (cursor.getCount() < 1) {
                // The node itself is fetched only when it is not stored yet. The article list task
                // is queued in both cases.
                executeTask(new DlNodeTask(issueId));
            }
            cursor.close();

            executeTask(new IssueArticleTask(new DlNodeParameters(issueId, getUri())));
        } else if (!TextUtils.isEmpty(articleId)) {
            Cursor cursor = getDlNodeCursor(articleId);
            // If the dl_node was not found inside the database, we should
            // download it from the server
            // If the dl_node was found, we should download the issue in the
            // background
            if (cursor.getCount() < 1) {
                // Same rule as above. The node is fetched only when missing, and ArticleIssueTask
                // is queued either way.
                executeTask(new DlNodeTask(articleId));
            }
            cursor.close();

            executeTask(new ArticleIssueTask(articleId));
        } else {
            // A URI with neither parameter, or with both empty, is a programming error and throws
            // instead of running no tasks.
            throw new IllegalArgumentException(
                    "IssueArticleOperation should either have a issueId or an articleId");
        }
    }

    /**
     * Looks up a stored dl_nodes row by id. It serves both issue and article ids, and the caller
     * must close the returned cursor.
     */
    private Cursor getDlNodeCursor(String articleId) {
        String path = "dl_nodes";
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path(path);
        builder.appendPath(articleId);

        return DatasetUtils.getCursor(builder.build());
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> taskList) {
        ContentResolver resolver = context.getContentResolver();
        // Observers of the requesting URI requery once all tasks succeed. A failure sends no
        // notification.
        resolver.notifyChange(getUri(), null);

    }

    @Override
    public void onFailure(RestError error) {

    }
}
