/*
 * Checks only that a stored dl_nodes row exists for the objectId in the query, with no expiry
 * check. A missing row yields INVALID, and the refresh then runs a DlNodeOperation on an attribs
 * URI built from the same objectId.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class AttribValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state;
        String parentId = uri.getQueryParameter("objectId");
        // A missing or empty objectId counts as valid, so no fetch is triggered.
        if (!TextUtils.isEmpty(parentId)) {
            final Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
            builder.path("dl_nodes");
            builder.appendPath(parentId);
            Uri dlNodeUri = builder.build();
            // Only the emptiness of the node query is tested here; the row's contents and age are
            // not examined.
            if (DatasetUtils.isCursorEmpty(dlNodeUri)) {
                state = ContentState.INVALID;
            } else {
                state = ContentState.VALID;
            }
        } else {
            state = ContentState.VALID;
        }
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        final String parentId = uri.getQueryParameter("objectId");
        // The operation is built on an attribs/<objectId> URI made here, not on the URI that was
        // queried.
        final Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        // path replaces any path the core builder carried, and the id is then appended, giving
        // attribs/<objectId> on the core base.
        builder.path("attribs");
        builder.appendPath(parentId);
        return new DlNodeOperation(builder.build());
    }
}
