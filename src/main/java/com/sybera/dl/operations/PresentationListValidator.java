/*
 * Checks whether the cached presentations for a meeting are enough for the page range the URI asks
 * for. After the shared expiry check, it queries a stored presentation count for the event and
 * meeting through the application's resolver. A missing count row means the list was never
 * fetched, so it is invalid. A present row is weighed against the cached rows and the requested
 * total to choose expired or valid.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class PresentationListValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);

        if (state == null) {
            // Stays invalid when either id is missing or empty, since no count row can then be
            // looked up.
            state = ContentState.INVALID;

            // Rows already cached for this URI; the cursor must be non-null. This is the first
            // input to needToRequestMore.
            final int currentCount = cursor.getCount();

            String eventId = uri.getQueryParameter("event_id");
            String meetingId = uri.getQueryParameter("meeting_id");

            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(meetingId)) {
                final Cursor countCursor = getCountCursor(eventId, meetingId);
                // A null or empty count cursor is closed when present, and the list is reported
                // invalid at once.
                if (hasNotPerformedPresentationsCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    return ContentState.INVALID;
                }
                countCursor.moveToFirst();
                // Total recorded for the meeting, read from the count column of the first row.
                final int count = countCursor.getInt(countCursor.getColumnIndex("count"));
                final int requestedCount = ParameterUtils.getTotalLimit(uri);
                if (ValidatorUtils.needToRequestMore(currentCount, count, requestedCount)) {
                    state = ContentState.EXPIRED;
                } else {
                    state = ContentState.VALID;
                }
                countCursor.close();
            }
        }

        return state;
    }

    private boolean hasNotPerformedPresentationsCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    private Cursor getCountCursor(String eventId, String meetingId) {
        final Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path(ACMContentProvider.Paths.PRESENTATION_COUNT);
        builder.appendQueryParameter("event_id", eventId);
        builder.appendQueryParameter("meeting_id", meetingId);
        final ContentResolver resolver = ACMApplication.getResolver();
        Cursor cursor = resolver.query(builder.build(), null, null, null, null);
        return cursor;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new PresentationListOperation(uri);
    }

}
