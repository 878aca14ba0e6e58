/*
 * Decides whether the cached publication list for a browse type can be shown, must be refetched,
 * or needs more pages. getContentState first defers to ValidatorUtils.isDataExpired. Only when
 * that returns null does it read the stored total for the type from the browse_count path and
 * compare it with the rows held and the total limit in the URI. getOperationForUri supplies a
 * PublicationListOperation for the same URI to fetch data.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class PublicationListValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState contentState = ValidatorUtils.isDataExpired(uri, cursor);
        if (contentState == null) {
            // Default result when the URI has no type parameter.
            contentState = ContentState.INVALID;
            String publicationType = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(publicationType)) {
                // valueOf expects the exact enum constant name and throws IllegalArgumentException
                // for any other text.
                BrowseFragment.PublicationType type = BrowseFragment.PublicationType.valueOf(publicationType);
                Cursor countCursor = getCountCursor(type);
                // No count row means the list call has not yet completed for this type, so the
                // cache is INVALID.
                if (hasNotPerformedCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    contentState = ContentState.INVALID;
                } else {
                    countCursor.moveToFirst();

                    int totalCount = countCursor.getInt(countCursor.getColumnIndex("count"));
                    int totalRequestedCount = ParameterUtils.getTotalLimit(uri);
                    // EXPIRED when ValidatorUtils.needToRequestMore reports that another page is
                    // needed, based on the rows held, the server total and the requested limit;
                    // VALID otherwise.
                    if (ValidatorUtils.needToRequestMore(cursor.getCount(), totalCount, totalRequestedCount)) {
                        contentState = ContentState.EXPIRED;
                    } else {
                        contentState = ContentState.VALID;
                    }
                    countCursor.close();
                }
            }
        }
        return contentState;
    }

    private boolean hasNotPerformedCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    /**
     * Queries the stored total through the application-wide ContentResolver; getContentState
     * closes the returned cursor on both of its branches.
     */
    private Cursor getCountCursor(BrowseFragment.PublicationType type) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("browse_count");
        builder.appendQueryParameter("browse_type", type.name());
        ContentResolver cr = ACMApplication.getResolver();
        Cursor countCursor = cr.query(builder.build(), null, null, null, null);
        return countCursor;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new PublicationListOperation(uri);
    }
}
