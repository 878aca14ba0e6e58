/*
 * Decides whether the cached meetings of an event can be shown or must be fetched again. A shared
 * expiry check runs first, and its verdict is used whenever it gives one. Otherwise the validator
 * queries a separate timestamp record for the event. It returns INVALID when no record exists and
 * EXPIRED when GeneralUtils.refreshNeeded reports the two-minute window has passed. Every other
 * case is VALID, and any refetch runs as an EventMeetingListOperation for the same URI.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class EventMeetingListValidator implements DatasetValidator {
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static long MINIMUM_CACHE_TIME = 2 * 60 * 1000;

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // A non-null verdict from the shared check is returned unchanged, and the timestamp lookup
        // is skipped.
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if (state == null) {
            String eventId = uri.getQueryParameter("eventId");
            long timestamp = -1;
            
            if (!TextUtils.isEmpty(eventId)) {
                Cursor timestampCursor = getTimestampCursor(eventId);
                
                // Every exit from this block closes the timestamp cursor first, so no path leaves
                // it open.
                if (!timestampCursor.moveToFirst()) {
                    // No timestamp stored yet for this event
                    timestampCursor.close();
                    return ContentState.INVALID;
                }
                
                int timestampColIndex = timestampCursor.getColumnIndex("timestamp");
                timestamp = timestampCursor.getLong(timestampColIndex);
                
                // A stored timestamp inside the 120000 ms window falls through to VALID; one
                // outside it makes the list EXPIRED.
                if (GeneralUtils.refreshNeeded(timestamp, MINIMUM_CACHE_TIME)) {
                    timestampCursor.close();
                    return ContentState.EXPIRED;
                }
                timestampCursor.close();
            }
            
            // Also reached when eventId is missing or empty; then no timestamp is read and the
            // data counts as valid even if the cursor has no rows.
            state = ContentState.VALID;
        }

        return state;
    }
    
    /**
     * Builds the core URI with the meeting-timestamp path and the event id as a query parameter,
     * then queries it through the application resolver; the caller must close the returned cursor.
     */
    private Cursor getTimestampCursor(String eventId) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path(ACMContentProvider.Paths.EVENT_MEETING_TIMESTAMP);
        builder.appendQueryParameter("eventId", eventId);
        
        ContentResolver resolver = ACMApplication.getResolver();
        return resolver.query(builder.build(), null, null, null, null);
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new EventMeetingListOperation(uri);
    }
}
