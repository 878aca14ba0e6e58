/*
 * Picks one of two loads from the URI's query parameters. With publication_id it loads a
 * publication's issues through PublicationIssueTask; with issue_id it runs an IssuePublicationTask
 * for that issue. publication_id wins when both are present, and a URI with neither throws from
 * onCreateTasks. On success only the requested URI is notified.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sybera.dl.models.DlNodeParameters;
import com.telrelor.commons.Logger;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class PublicationIssueOperation extends Operation {
    public PublicationIssueOperation(Uri uri) {
        super(uri);
    }

    public PublicationIssueOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PublicationIssueOperation> CREATOR = new Parcelable.Creator<PublicationIssueOperation>() {
        public PublicationIssueOperation createFromParcel(Parcel in) {
            return new PublicationIssueOperation(in);
        }

        public PublicationIssueOperation[] newArray(int size) {
            return new PublicationIssueOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only superclass state; the ids are read from the URI again in onCreateTasks.
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        String publicationId = getUri().getQueryParameter("publication_id");
        String issueId = getUri().getQueryParameter("issue_id");
        // For "?publication_id=5&issue_id=9" only the publication branch runs, and the whole URI
        // goes along inside the parameters.
        if (!TextUtils.isEmpty(publicationId)) {
            executeTask(new PublicationIssueTask(new DlNodeParameters(publicationId, getUri())));
        } else if (!TextUtils.isEmpty(issueId)) {
            executeTask(new IssuePublicationTask(issueId));
        } else {
            // This exception is thrown while tasks are being created, so no network request
            // starts.
            throw new IllegalArgumentException("Cannot find a valid publication or issue id:" + getUri().toString());
        }
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        Logger.d("On success! Notifying change...: " + getUri().toString());
        ContentResolver resolver = context.getContentResolver();
        // The log line records which URI is notified before observers are told to requery.
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }
}
