/*
 * Decides whether the cached articles of a profile for one publication year cover the range a URI
 * requests, and names ProfileArticleOperation for refetching. After the shared expiry check it
 * requires a profile id and a year, then looks up the stored article count for that pair. A
 * missing count row is treated as never fetched. Otherwise the cached rows, the stored total and
 * offset plus limit choose between expired and valid.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.ProfileArticleOperation;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;
import com.telrelor.rest.utils.Logger;

public class ProfileArticleValidator implements DatasetValidator{

    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // Logs the URI and the cached row count. The cursor must be non-null, since getCount is
        // called before any check.
        Logger.d("uri:" + uri + ", cursor size: " + cursor.getCount());

        ContentState validationState = ValidatorUtils.isDataExpired(uri, cursor);

        if (validationState == null){
            String profileId = uri.getQueryParameter("profile_id");
            String pubYear = uri.getQueryParameter("pubYear");
            // Unlike the other validators, a missing or empty profile id or year throws rather
            // than reporting invalid, so callers must supply both.
            if(TextUtils.isEmpty(profileId) || TextUtils.isEmpty(pubYear)){
                throw new IllegalArgumentException("Cannot find valid profile id with year:"  + uri.toString());
            }

            final Cursor countCursor = getProfileArticleCountCursor(profileId, pubYear);
            // A null or empty count cursor is closed when present and yields invalid.
            if (hasNotPerformedArticleCall(countCursor)){
                if (countCursor != null) {
                    countCursor.close();
                }
                validationState = ContentState.INVALID;
            }
            else {
                countCursor.moveToFirst();
                DlNodeParameters params = new DlNodeParameters(profileId, uri);
                // Stored total, read from the articleCount column of the count row.
                int articleCount = countCursor.getInt(countCursor.getColumnIndex("articleCount"));
                // The requested total is the end of the requested page; for example, offset 20 and
                // limit 10 give 30.
                int articlesRequested = params.getOffset() + params.getRequestLimit();
                if (ValidatorUtils.needToRequestMore(cursor.getCount(), articleCount,  articlesRequested)){
                    validationState = ContentState.EXPIRED;
                }
                else {
                    validationState = ContentState.VALID;
                }
                countCursor.close();
                Logger.d("state:" + validationState);
            }
        }
        return validationState;
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        return new ProfileArticleOperation(uri);
    }

    private boolean hasNotPerformedArticleCall(Cursor countCursor) {
        return countCursor == null || countCursor.getCount() == 0;
    }

    private Cursor getProfileArticleCountCursor(String profileId, String pubYear) {
        final Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("profile_article_counts");
        builder.appendQueryParameter("profileId", profileId);
        builder.appendQueryParameter("pubYear", pubYear);
        ContentResolver resolver = ACMApplication.getResolver();
        Cursor profileCursor = resolver.query(builder.build(), null, null, null, null);
        return profileCursor;
    }

}
