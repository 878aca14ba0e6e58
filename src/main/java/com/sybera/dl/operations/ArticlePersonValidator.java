/*
 * Decides whether the rows cached for an article's people can be shown.
 * ValidatorUtils.isDataExpired gives the first verdict. Only when it returns null does the
 * validator compare the number of rows in the cursor with the person_count column of the article's
 * dl_nodes row. A refresh is served by a DlNodeOperation on the queried URI.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class ArticlePersonValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if (state == null) {
            final String articleId = uri.getQueryParameter("article_id");
            final Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
            builder.path("dl_nodes");
            builder.appendPath(articleId);

            Cursor dlnodesCursor = DatasetUtils.getCursor(builder.build());
            if (dlnodesCursor.moveToFirst()) {
                final int personCount = dlnodesCursor.getInt(dlnodesCursor
                        .getColumnIndex("person_count"));
                dlnodesCursor.close();
                // Only an exact match counts: with person_count 5, five rows give VALID, while
                // four or six give INVALID.
                if (personCount == cursor.getCount()) {
                    state = ContentState.VALID;
                } else {
                    state = ContentState.INVALID;
                }
            } else {
                // With no stored node row for the article, the count cannot be checked, so the
                // data is treated as invalid.
                dlnodesCursor.close();
                state = ContentState.INVALID;
            }
        }
        return state;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new DlNodeOperation(uri);
    }
}
