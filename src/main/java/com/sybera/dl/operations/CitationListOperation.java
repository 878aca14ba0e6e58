/*
 * Requests one page of citations for the node whose id is the URI's last path segment, then
 * notifies observers of the URI. onCreateTasks combines that id with the offset and limit that
 * ParameterUtils reads from the URI and runs one CitationListTask. onSuccess calls notifyChange on
 * the same URI. The operation carries no state besides the URI, which is parcelled by the base
 * class.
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

public class CitationListOperation extends Operation {

    public CitationListOperation(Uri uri) {
        super(uri);
    }

    public CitationListOperation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CitationListOperation> CREATOR
            = new Parcelable.Creator<CitationListOperation>() {

        @Override
        public CitationListOperation createFromParcel(Parcel in) {
            return new CitationListOperation(in);
        }

        @Override
        public CitationListOperation[] newArray(int size) {
            return new CitationListOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void onCreateTasks() {
        Uri uri = getUri();
        // CitationListValidator reads the same path segment to find this node's stored citation
        // count, so the two must agree on the URI shape.
        String id = uri.getLastPathSegment();

        int offset = ParameterUtils.getOffset(uri);
        int limit = ParameterUtils.getLimit(uri);

        // For example, id "abc" with offset 0 and limit 20 produces a task for citations 0 to 19
        // of node "abc", if the API counts pages from zero.
        executeTask(new CitationListTask(id, offset, limit));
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
