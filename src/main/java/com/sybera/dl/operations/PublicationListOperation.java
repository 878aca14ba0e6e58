/*
 * Loads one page of publications of a given type, read from the URI's type query parameter, and
 * notifies observers of the URI on success. Offset and limit come from ParameterUtils applied to
 * the same URI and are fixed when the task is created.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.service.Task;

import java.util.List;

public class PublicationListOperation extends Operation {
    public PublicationListOperation(Uri uri) {
        super(uri);
    }

    public PublicationListOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PublicationListOperation> CREATOR = new Parcelable.Creator<PublicationListOperation>() {
        public PublicationListOperation createFromParcel(Parcel in) {
            return new PublicationListOperation(in);
        }

        public PublicationListOperation[] newArray(int size) {
            return new PublicationListOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        String type = this.getUri().getQueryParameter("type");
        // valueOf needs the exact constant name. A missing type gives null and throws
        // NullPointerException, and an unknown name throws IllegalArgumentException; both surface
        // from onCreateTasks.
        BrowseFragment.PublicationType enumType = BrowseFragment.PublicationType.valueOf(type);
        int offset = ParameterUtils.getOffset(this.getUri());
        int limit = ParameterUtils.getLimit(this.getUri());
        // The task receives the parsed type, offset and limit rather than the URI itself.
        executeTask(new PublicationListTask(enumType, offset, limit));
    }

    @Override
    public void onSuccess(Context context, List<Task<?>> tasks) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(getUri(), null);
    }

    @Override
    public void onFailure(RestError restError) {

    }
}
