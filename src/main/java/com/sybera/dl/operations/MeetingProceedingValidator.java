/*
 * Judges whether the cached proceedings for a meeting and year cover what the URI asks for. After
 * the shared expiry check, it looks up a stored count row for the same event, meeting and year.
 * Without that row the list counts as never fetched and is invalid. Otherwise the cached row
 * count, the stored total and the requested total decide between expired and valid.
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

public class MeetingProceedingValidator implements DatasetValidator {

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if (state == null){
            // This is the default when any of the three query values is missing or empty, so such
            // URIs come back invalid.
            state = ContentState.INVALID;

            String eventId = uri.getQueryParameter("event_id");
            String meetingId = uri.getQueryParameter("meeting_id");
            String pubYear = uri.getQueryParameter("pubYear");

            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(meetingId) && !TextUtils.isEmpty(pubYear)){
                Uri countUri = getCountUri(eventId, meetingId, pubYear);
                Cursor countCursor = DatasetUtils.getCursor(countUri);
                // A null or empty cursor means no count was stored. Whatever came back is closed
                // and the list is reported invalid at once.
                if (hasNotPerformedChildrenCall(countCursor)){
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    return ContentState.INVALID;
                }

                countCursor.moveToFirst();
                // Total proceedings recorded in the count column of the first row. It is weighed
                // against the cached rows and the requested total.
                int proceedingCount = countCursor.getInt(countCursor.getColumnIndex("count"));
                int proceedingsRequested = ParameterUtils.getTotalLimit(uri);
                if (ValidatorUtils.needToRequestMore(cursor.getCount(), proceedingCount, proceedingsRequested)){
                    state = ContentState.EXPIRED;
                }
                else {
                    state = ContentState.VALID;
                }
                countCursor.close();
            }
       }
        return state;
    }

    private boolean hasNotPerformedChildrenCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    private Uri getCountUri(String eventId, String meetingId, String pubYear) {
        final Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        // The count query reuses the values under camelCase keys, unlike the snake_case id keys
        // read from the incoming URI.
        builder.path("meeting_proceeding_count");
        builder.appendQueryParameter("eventId", eventId);
        builder.appendQueryParameter("meetingId", meetingId);
        builder.appendQueryParameter("pubYear", pubYear);
        return builder.build();
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new MeetingProceedingOperation(uri);
    }
}
