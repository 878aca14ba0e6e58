/*
 * Wraps queries and batch writes against the app's content provider, all going through the shared
 * resolver from ACMApplication. It builds query URIs for count rows and per-user homescreen
 * favourites, reads cursors, seeds a default favourite row, and applies ContentProviderOperation
 * batches that either reset one object's comment data or clear every conference-related table. A
 * cursor returned by getCursor belongs to the caller, who must close it; each method here that
 * opens a cursor itself closes it before returning. Batch failures are printed and swallowed, so
 * callers get no signal that a write did not happen.
 */
package com.sybera.dl.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.DlNodeCountTable.CountType;
import com.sybera.dl.datasets.HomescreenFavouritePublicationTable;
import com.sybera.dl.fragments.BrowseFragment.PublicationType;
import com.sybera.dl.providers.ACMContentProvider;

import java.util.ArrayList;

public class DatasetUtils {

    /**
     * Runs a full query only to count its rows, then closes the cursor before returning. A null
     * cursor from the resolver counts as empty.
     */
    public static boolean isCursorEmpty(Uri uri) {
        ContentResolver resolver = ACMApplication.getResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return true;
        }
        int count = cursor.getCount();

        cursor.close();
        return count == 0;
    }

    /**
     * Neither closes nor moves the cursor, so the caller still owns it and must close it.
     */
    public static boolean isCursorEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * The count type is sent as its enum constant name, so COMMENT becomes count_type=COMMENT.
     * This matches the string used in the update selection in resetCommentWithNotify.
     */
    public static Uri getDlNodeCountUri(String objectId, CountType countType) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("dlnodes_count");
        builder.appendQueryParameter("objectId", objectId);
        builder.appendQueryParameter("count_type", countType.name());
        return builder.build();
    }

    /**
     * Hands back the open cursor unchanged, so the caller must close it. ContentResolver.query may
     * also return null, which callers here do not check before using the result.
     */
    public static Cursor getCursor(Uri uri) {
        ContentResolver resolver = ACMApplication.getResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        return cursor;
    }

    /**
     * Compares case-insensitively against each type's getValue() in a fixed order. A null, empty
     * or unmatched name falls back to JOURNALS, so the result is never null.
     */
    public static PublicationType getPublicationType(String publicationName) {
        if (!TextUtils.isEmpty(publicationName)) {
            if (publicationName.equalsIgnoreCase(PublicationType.JOURNALS.getValue()))
                return PublicationType.JOURNALS;
            else if (publicationName.equalsIgnoreCase(PublicationType.MAGAZINES.getValue()))
                return PublicationType.MAGAZINES;
            else if (publicationName.equalsIgnoreCase(PublicationType.NEWSLETTERS.getValue()))
                return PublicationType.NEWSLETTERS;
            else if (publicationName.equalsIgnoreCase(PublicationType.PROCEEDINGS.getValue()))
                return PublicationType.PROCEEDINGS;
            else if (publicationName.equalsIgnoreCase(PublicationType.BOOKS.getValue()))
                return PublicationType.BOOKS;
        }

        return PublicationType.JOURNALS;
    }

    /**
     * Adds the default favourite publication to the homescreen when the user
     * has none yet.
     */
    public static void addDefaultHomescreenValues(String userName) {
        Uri uri = getFavouritePublications(userName);
        Cursor cursor = DatasetUtils.getCursor(uri);
        // Seeds only when the user has no favourite rows at all, so calling this again after the
        // row exists inserts nothing.
        if (cursor.getCount() < 1) {
            ContentValues contentValues = HomescreenFavouritePublicationTable
                    .getInstance().toIntialContentValues("J79", "Communications of the ACM",
                            PublicationType.MAGAZINES, userName);
            ContentResolver resolver = ACMApplication.getResolver();
            resolver.insert(ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI,
                    contentValues);
            // Observers of the favourites URI are told to reload so the new default row shows up.
            resolver.notifyChange(
                    ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI, null);
        }

        // Closed on both paths, whether or not a row was inserted.
        cursor.close();
    }

    /**
     * The user name travels as the "user" query parameter. addDefaultHomescreenValues uses this
     * same URI to check for existing rows.
     */
    public static Uri getFavouritePublications(String userName) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("homescreen_favourite_publication");
        builder.appendQueryParameter("user", userName);
        return builder.build();
    }

    /**
     * This method is used to reset the count and comment data from local
     * storage.
     *
     * @param objectId object instance id
     */
    public static void resetCommentWithNotify(String objectId) {
        Uri uri = DatasetUtils.getDlNodeCountUri(objectId,
                CountType.COMMENT);
        Cursor dlNodesCountCursor = DatasetUtils.getCursor(uri);
        ContentResolver resolver = ACMApplication.getResolver();
        // The batch is built only when a COMMENT count row already exists for this object.
        // Otherwise nothing is written, but the notify below still runs.
        if (dlNodesCountCursor.moveToFirst()) {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
            ContentValues cv = new ContentValues();
            // The count row is kept rather than deleted; only its timestamp and count are
            // overwritten, with 0 and -1.
            cv.put("timestamp", 0L);
            cv.put("count", -1);
            ContentProviderOperation operation = ContentProviderOperation
                    .newUpdate(ACMContentProvider.Uris.DLNODES_COUNT)
                    .withValues(cv)
                    .withSelection(
                            "objectId=? AND count_type=?",
                            new String[]{objectId,
                                    CountType.COMMENT.name()}).build();
            contentProviderOperations.add(operation);

            // The object's stored comments are deleted in the same batch, right after the count
            // row is updated.
            operation = ContentProviderOperation
                    .newDelete(ACMContentProvider.Uris.COMMENTS_URI)
                    .withSelection("objectId=?",
                            new String[]{objectId}).build();
            contentProviderOperations.add(operation);

            try {
                // The batch is addressed by authority string rather than by URI, so this string
                // must resolve to the provider that serves the URIs used above.
                resolver.applyBatch("com.sybera.cp",
                        contentProviderOperations);
            } catch (RemoteException e) {
                // Both failure kinds are only printed, so execution falls through to the notify
                // and the close.
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }

        }
        // Observers of the comments URI are notified even when no count row existed or the batch
        // failed.
        resolver.notifyChange(ACMContentProvider.Uris.COMMENTS_URI, null);
        dlNodesCountCursor.close();
    }

    /**
     * Deletes from thirteen URIs in one batch. No delete carries a selection, so every row the
     * provider exposes at each URI is targeted.
     */
    public static void deleteAllUpcomingConferencesDatasets(){
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.EVENTS_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.MAP_LIST_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.CONFRENCE_LOCAL_INFO_LIST_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.EXHIBITOR_LIST_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.EVENT_MEETING_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.EVENT_MEETING_PERSON_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.EVENT_MEETING_TIMESTAMP_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.TIMESLOTS_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.PRESENTATION_COUNT_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.PRESENTATION_PERSON_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.PRESENTATION_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.SEARCH_EVENT_URI)
                .build();
        contentProviderOperations.add(operation);

        operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.SEARCH_UPCOMING_CONFERENCES_URI)
                .build();
        contentProviderOperations.add(operation);

        // Errors are printed and swallowed, and no notifyChange call follows this batch.
        ContentResolver resolver = ACMApplication.getResolver();
        try {
            resolver.applyBatch("com.sybera.cp",
                    contentProviderOperations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
