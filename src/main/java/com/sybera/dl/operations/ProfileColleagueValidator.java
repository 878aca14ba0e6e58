/*
 * Judges whether the cached colleague rows for a profile cover what the URI asks for. After the
 * shared expiry check, it reads the server-reported colleague count from a separate count URI. It
 * then weighs that count against the cached row count and the requested total. The resulting state
 * decides whether ProfileColleagueOperation is started.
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

public class ProfileColleagueValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        ContentState state = ValidatorUtils.isDataExpired(uri, cursor);
        if(state == null){
            // INVALID is the default, so a URI without profile_id always asks for a fresh load.
            state = ContentState.INVALID;
            String profileId = uri.getQueryParameter("profile_id");
            if (!TextUtils.isEmpty(profileId)) {
                Cursor countCursor = getCountCursor(profileId);
                // No count row means the colleague call has not run yet for this profile, so the
                // data is invalid. The count cursor is closed on both branches.
                if (hasNotPerformedColleagueCall(countCursor)) {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    state = ContentState.INVALID;
                } else {
                    countCursor.moveToFirst();

                    int colleagueCount = countCursor.getInt(countCursor.getColumnIndex("colleague_count"));
                    int colleaguesRequested = ParameterUtils.getTotalLimit(uri);

                    // needToRequestMore takes the cached row count, the server count and the
                    // requested total; a true result gives EXPIRED rather than INVALID.
                    if (ValidatorUtils.needToRequestMore(cursor.getCount(), colleagueCount, colleaguesRequested)) {
                        state = ContentState.EXPIRED;
                    } else {
                        state = ContentState.VALID;
                    }

                    countCursor.close();
                }
            }
        }
        return state;
    }

    private boolean hasNotPerformedColleagueCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }


    /**
     * Queries the colleague-count path with the profile id appended as a path segment. The caller
     * owns the returned cursor, which may be null, and must close it.
     */
    private Cursor getCountCursor(String profileId) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path(ACMContentProvider.Paths.PROFILE_COLLEAGUE_COUNT);
        builder.appendPath(profileId);

        ContentResolver resolver = ACMApplication.getResolver();
        Cursor countCursor = resolver.query(builder.build(), null, null, null, null);
        return countCursor;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new ProfileColleagueOperation(uri);
    }
}
