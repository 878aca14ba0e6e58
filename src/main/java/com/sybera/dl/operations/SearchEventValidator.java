/*
 * Decides whether cached event-search results for a URI can be shown or must be fetched again, and
 * supplies the SearchEventOperation that refetches them. getContentState first defers to the
 * shared expiry check. It then looks up the stored search header row for the same parameters and
 * compares three numbers: the rows already in the cursor, the total the server reported, and the
 * total the URI asks for.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.models.SearchEventParameter;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class SearchEventValidator implements DatasetValidator {

    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private final static long MINIMUM_CACHE_TIME = 15 * 60 * 1000;

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // A non-null state from the expiry check settles the answer without reading the header
        // row.
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor, MINIMUM_CACHE_TIME);
        if (state != null) {
            return state;
        }
        state = ContentState.INVALID;
        Cursor searchCursor = getSearchCursor(uri);
        // No header row means this search was never stored, so the content is INVALID whatever the
        // cursor holds; a non-null header cursor is closed before returning.
        if (hasNotPerformedSearch(searchCursor)) {
            if (searchCursor != null) {
                searchCursor.close();
            }
            return ContentState.INVALID;
        }
        searchCursor.moveToFirst();
        int currentCount = cursor.getCount();
        int totalRequested = ParameterUtils.getTotalLimit(uri);
        int totalRecords = searchCursor.getInt(searchCursor.getColumnIndex("total_records"));
        // EXPIRED when the helper reports that more rows must be requested for this page, VALID
        // otherwise; the header cursor is closed on both paths.
        if (ValidatorUtils.needToRequestMore(currentCount, totalRecords, totalRequested)) {
            state = ContentState.EXPIRED;
        } else {
            state = ContentState.VALID;
        }
        searchCursor.close();
        return state;
    }

    private boolean hasNotPerformedSearch(Cursor searchCursor) {
        return searchCursor == null || searchCursor.getCount() == 0;
    }

    private Cursor getSearchCursor(Uri uri) {
        SearchEventParameter parameters = new SearchEventParameter(uri);
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("search_upcoming_conferences");
        parameters.appendQueryParametersToBuilder(builder);
        ContentResolver resolver = ACMApplication.getResolver();
        Cursor cursor = resolver.query(builder.build(), null, null, null, null);
        return cursor;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new SearchEventOperation(uri);
    }

}
