/*
 * Decides whether cached issue rows satisfy a URI that asks either for a publication's issues in
 * one year or for a single issue. For the first form, it reads a children count from a separate
 * count URI. It weighs that count against the cached rows and the requested total. For the second
 * form it only checks that rows exist. Unlike PublicationIssueOperation, this validator also
 * requires pubYear for the publication form.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class PublicationIssueValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);

        if (state == null) {
            // INVALID stays the result whenever the count check cannot run.
            state = ContentState.INVALID;
            String publicationId = uri.getQueryParameter("publication_id");
            String issueId = uri.getQueryParameter("issue_id");
            String pubYear = uri.getQueryParameter("pubYear");
            // Both publication_id and pubYear are needed here. A publication id without a year
            // falls to the issue_id branch, or otherwise throws.
            if(!TextUtils.isEmpty(publicationId) && !TextUtils.isEmpty(pubYear)){
                Cursor countCursor = DatasetUtils.getCursor(getChildrenCountUri(publicationId, pubYear));
                // An absent or empty count result means the issue list was never fetched for this
                // publication and year; the cursor is closed on both branches.
                if (hasNotPerformedCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    state = ContentState.INVALID;
                } else {
                    countCursor.moveToFirst();

                    int issueCount = countCursor.getInt(countCursor.getColumnIndex("count"));
                    int issuesRequested = ParameterUtils.getTotalLimit(uri);

                    // A true result from needToRequestMore turns the state into EXPIRED instead of
                    // VALID.
                    if (ValidatorUtils.needToRequestMore(cursor.getCount(), issueCount, issuesRequested)) {
                        state = ContentState.EXPIRED;
                    } else {
                        state = ContentState.VALID;
                    }

                    countCursor.close();
                }
            } else if (!TextUtils.isEmpty(issueId)) {
                state = cursor.getCount() > 0 ? ContentState.VALID : ContentState.INVALID;
            } else {
                throw new IllegalArgumentException("Cannot find a valid publication id with year or issue id:" + uri.toString());
            }
        }

        return state;
    }

    private Uri getChildrenCountUri(String publicationId, String pubYear) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        // The count path is a literal, with objectId and pubYear added as query parameters, giving
        // "publication_issue_children_count?objectId=5&pubYear=<year>".
        builder.path("publication_issue_children_count");
        builder.appendQueryParameter("objectId", publicationId);
        builder.appendQueryParameter("pubYear", pubYear);
        return builder.build();
    }

    private boolean hasNotPerformedCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new PublicationIssueOperation(uri);
    }
}
