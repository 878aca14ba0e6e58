/*
 * Judges whether the cached general-search results for a URI are fresh enough, and returns a
 * SearchOperation to refetch them. After the shared expiry check, it finds the stored header row
 * under the searches path with the same query parameters. It then compares the cursor's row count
 * with the server's totalRecords and with the number of rows the page asks for.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class SearchValidator implements DatasetValidator {

    private final static long MINIMUM_CACHE_TIME = 15 * 60 * 1000;

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // A non-null state from the expiry check is returned as is, without reading the header
        // row.
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor, MINIMUM_CACHE_TIME);
        if (state != null) {
            return state;
        }
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("searches");
        SearchParameters searchParams = new SearchParameters(uri);
        searchParams.appendQueryParameters(builder);
        Cursor searchCursor = DatasetUtils.getCursor(builder.build());
        // Without a header row the search was never stored, so the result is INVALID; a non-null
        // empty cursor is closed first.
        if (hasNotPerformedSearch(searchCursor)) {
            if (searchCursor != null) {
                searchCursor.close();
            }
            return ContentState.INVALID;
        }
        searchCursor.moveToFirst();
        int totalRecords = searchCursor.getInt(searchCursor.getColumnIndex("totalRecords"));
        // The rows needed reach the end of the requested page: for example, offset 20 and limit 10
        // give 30.
        int totalRecordsRequested = searchParams.getOffset() + searchParams.getRequestLimit();
        if (ValidatorUtils.needToRequestMore(cursor.getCount(), totalRecords, totalRecordsRequested)) {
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

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new SearchOperation(uri);
    }

}
