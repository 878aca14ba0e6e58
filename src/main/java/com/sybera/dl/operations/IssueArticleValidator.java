/*
 * Decides whether cached issue and article link rows can answer a request or must be fetched
 * again. The shared expiry check runs first. If it gives no verdict, an issue_id parameter makes
 * the rows be checked against the recorded child count for that issue; otherwise an article_id
 * parameter checks them against the recorded parent count for that article. With neither parameter
 * the result is INVALID.
 */
package com.sybera.dl.operations;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.models.DlNodeParameters;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ValidatorUtils;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.service.Operation;

public class IssueArticleValidator implements DatasetValidator
{
    @Override
    public ContentState getContentState(Uri uri, Cursor cursor)
    {
        ContentState contentState = ValidatorUtils.isDataExpired(uri, cursor);

        // A null result means the expiry check reached no decision, so the content is judged here.
        if (contentState == null)
        {
            // Stays the answer when neither id parameter is present.
            contentState = ContentState.INVALID;

            String issueId   = uri.getQueryParameter(IssueArticleTable.Columns.ISSUE_ID);
            String articleId = uri.getQueryParameter(IssueArticleTable.Columns.ARTICLE_ID);

            //determine if issue articles API has already been called

            if (isChildrenCall(issueId))
            {
                final Uri hasNode = DatasetUtils.getDlNodeCountUri(issueId,
                                            DlNodeCountTable.CountType.CHILDREN);
                Cursor hasNodeCursor = DatasetUtils.getCursor(hasNode);

                // No count row, or a stored count of -1, means the issue's article call has not
                // been made yet.
                if (hasNotPerformedCall(hasNodeCursor))
                {
                    contentState = ContentState.INVALID;
                    if (hasNodeCursor != null)
                    {
                        hasNodeCursor.close();
                    }
                }
                else if (isChildrenRelationshipInvalid(cursor))
                {
                    // Any row still holding the -1 sort key marks the child list as incomplete, so
                    // it is fetched again.
                    contentState = ContentState.INVALID;
                    hasNodeCursor.close();
                }
                else
                {
                    hasNodeCursor.moveToFirst();

                    DlNodeParameters params = new DlNodeParameters(issueId, uri);

                    int actual = hasNodeCursor.getInt(
                            hasNodeCursor.getColumnIndex("count"));
                    // Rows the caller expects to have so far; for example, offset 20 and limit 10
                    // give 30.
                    int requested = params.getOffset() + params.getRequestLimit();
                    int totalRows = cursor.getCount();


                    // ValidatorUtils compares loaded rows, the server's count and the rows
                    // requested; a need for more rows gives EXPIRED rather than INVALID.
                    if (ValidatorUtils.needToRequestMore(totalRows,actual,requested))
                    {
                        contentState = ContentState.EXPIRED;

                    }
                    else
                    {
                        contentState = ContentState.VALID;
                    }

                    hasNodeCursor.close();
                }

            }
            else if (isParentCall(articleId))
            {
                final Uri hasNode = DatasetUtils.getDlNodeCountUri(articleId, DlNodeCountTable.CountType.PARENT);
                Cursor hasNodeCursor = DatasetUtils.getCursor(hasNode);

                if (hasNotPerformedCall(hasNodeCursor))
                {
                    contentState = ContentState.INVALID;
                    if (hasNodeCursor != null)
                    {
                        hasNodeCursor.close();
                    }
                }
                else
                {
                    hasNodeCursor.moveToFirst();

                    int actual = hasNodeCursor.getInt(
                            hasNodeCursor.getColumnIndex("count"));

                    int totalRows = cursor.getCount();

                    // Parent lists are not paged here: cached rows are valid only when their
                    // number equals the recorded parent count exactly.
                    if (actual == totalRows)
                    {
                        contentState = ContentState.VALID;
                    }
                    else
                    {
                        contentState = ContentState.INVALID;
                    }

                    hasNodeCursor.close();
                }
            }
        }

        return contentState;
    }

    /**
     * Walks every row and returns true at the first NO_SORT_KEY value; an empty cursor gives
     * false. The scan moves the caller's cursor position.
     */
    private boolean isChildrenRelationshipInvalid(Cursor cursor)
    {
        int sortkeyColumnIndex = cursor.getColumnIndex(IssueArticleTable.Columns.SORT_KEY);
        if (cursor.moveToFirst())
        {
            do
            {
                if (cursor.getInt(sortkeyColumnIndex) == IssueArticleTable.NO_SORT_KEY)
                {
                    return true;
                }
            } while (cursor.moveToNext());
            return false;
        }
        return false;
    }

    /**
     * Reads the count column from the first row; a null or empty cursor counts as a call not yet
     * made.
     */
    private boolean hasNotPerformedCall(Cursor hasNodeCursor)
    {
        if (hasNodeCursor != null && hasNodeCursor.getCount() != 0)
        {
            hasNodeCursor.moveToFirst();
            return hasNodeCursor.getInt(
                    hasNodeCursor.getColumnIndex("count")) == -1;
        }
        return true;
    }

    public boolean isChildrenCall(String issueId)
    {
        return !TextUtils.isEmpty(issueId);
    }

    public boolean isParentCall(String articleId)
    {
        return !TextUtils.isEmpty(articleId);
    }

    /**
     * Both the INVALID and EXPIRED results lead to the same refetch operation for the URI.
     */
    @Override
    public Operation getOperationForUri(Uri uri, Cursor cursor)
    {
        return new IssueArticleOperation(uri);
    }

}
