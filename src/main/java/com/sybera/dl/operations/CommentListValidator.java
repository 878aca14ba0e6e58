/*
 * Decides whether the cached page of an article's comments can be shown, and builds the operation
 * that fetches that page. It judges the page against the comment total stored in the node-count
 * dataset for the article. getContentState treats a missing count row as "never fetched" and an
 * offset past the total as unusable. getOperationForUri reads the same count, defaulting to 0, and
 * restarts the request at offset 0 when the requested offset is past it. Both methods open the
 * count cursor themselves and close it before returning.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ParameterUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class CommentListValidator implements DatasetValidator {
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor) {
        // Without an objectId there is no count row to look up, so the content is reported
        // INVALID.
        String articleId = uri.getQueryParameter("objectId");
        if (TextUtils.isEmpty(articleId)) {
            return ContentState.INVALID;
        }
        Uri countUri = DatasetUtils.getDlNodeCountUri(articleId,
                DlNodeCountTable.CountType.COMMENT);
        Cursor countCursor = DatasetUtils.getCursor(countUri);

        // An empty count result means no comment call has stored a total yet, so the cached rows
        // cannot be judged.
        boolean notDone = hasNotPerformedCommentCall(countCursor);
        if (notDone) {
            if (countCursor != null) {
                countCursor.close();
            }
            return ContentState.INVALID;
        }

        countCursor.moveToFirst();
        // The first row's "count" column holds the article's comment total.
        int commentCount = countCursor.getInt(countCursor.getColumnIndex("count"));
        int recordsRequested = ParameterUtils.getTotalLimit(uri);
        countCursor.close();

        int offset = ParameterUtils.getOffset(uri);
        // Example: a stored total of 15 with offset 20 asks for a page past the last comment, so
        // the state is INVALID.
        if (commentCount < offset)
            return ContentState.INVALID;

        int curCount = cursor.getCount();
        // ValidatorUtils decides from the rows held, the total and the requested limit whether
        // more rows must be fetched; if so the cache is EXPIRED rather than INVALID.
        if (ValidatorUtils.needToRequestMore(curCount, commentCount, recordsRequested)) {
            return ContentState.EXPIRED;
        }
        // Holding at most the stored total is VALID; more rows than the total means the cache
        // disagrees with the count and is INVALID.
        if (cursor.getCount() <= commentCount) {
            return ContentState.VALID;
        }

        return ContentState.INVALID;
    }

    private boolean hasNotPerformedCommentCall(Cursor countCursor) {
        return DatasetUtils.isCursorEmpty(countCursor);
    }

    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor) {
        String articleId = uri.getQueryParameter("objectId");
        Uri countUri = DatasetUtils.getDlNodeCountUri(articleId,
                DlNodeCountTable.CountType.COMMENT);
        Cursor countCursor = DatasetUtils.getCursor(countUri);

        // This is the stored count value, or 0 when no count is stored yet.
        int count = countCursor.moveToFirst()
                ? countCursor.getInt(countCursor.getColumnIndex("count")) : 0;
        countCursor.close();
        int offset = ParameterUtils.getOffset(uri);

        Uri newUri = getNewOperationUri(uri, articleId, count, offset);
        return new CommentListOperation(newUri);
    }

    /**
     * Returns the incoming uri unchanged unless the offset is past the count. Example: with count
     * 0 (no row) and offset 20 it builds a new "comments" uri with the same objectId, offset 0 and
     * the original total limit, so the first page is loaded again.
     */
    private Uri getNewOperationUri(Uri uri, String articleId, int count, int offset) {
        if (count < offset) {
            int limit = ParameterUtils.getTotalLimit(uri);
            Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
            builder.path("comments");
            builder.appendQueryParameter("objectId", articleId);
            ParameterUtils.appendOffsetLimitParameters(builder,0, limit);
            uri = builder.build();
        }
        return uri;
    }
}
