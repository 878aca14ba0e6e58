/*
 * Fetches the newest issue of one publication and writes it into the current user's home-screen
 * favourite row for that publication. Processing reads the stored publication title from the
 * favourite data. It combines that title with the issue node's type, id, issue label and image
 * into a FavoritePublication. A single update, selected by user and publication id, is then
 * applied through a content provider batch.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sybera.dl.datasets.HomescreenFavouritePublicationTable;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.FavoritePublication;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;

public class LatestIssueTask extends Task<DlNode>
{
    private String mPubId;

    public LatestIssueTask(String pubId)
    {
        mPubId = pubId;
    }
    @Override
    public DlNode onExecuteNetworkRequest(Context context) throws Exception
    {
        return ApiRequests.getLatestIssue(mPubId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, DlNode dlNode) throws Exception
    {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        String username = AcmPreferenceManager.getInstance().getUsername();
        FavoritePublication favouritePublication = getFavouritePublication(dlNode,username);

        // The update touches only rows matching both the user and this publication id; when none
        // match, nothing is written.
        final ContentValues issueValues = HomescreenFavouritePublicationTable.getInstance().toContentValues(favouritePublication, username);

        final ContentProviderOperation updateFavoritePublicationOperation =
                ContentProviderOperation.newUpdate(ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI)
                        .withValues(issueValues)
                        .withSelection("user=? AND pub_id=?", new String[] {username, mPubId}).build();

        contentProviderOperations.add(updateFavoritePublicationOperation);

        // The batch is sent to the provider registered under the "com.sybera.cp" authority.
        context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
    }

    private FavoritePublication getFavouritePublication(DlNode dlNode, String username)
    {

        //get favorite publication from homescreen db
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        // The pub_id and user query parameters pick the stored favourite for this publication and
        // user.
        builder.path("homescreen_favourite_publication");
        builder.appendQueryParameter("pub_id", mPubId);
        builder.appendQueryParameter("user",username);
        Cursor favouriteCursor = DatasetUtils.getCursor(builder.build());
        // Expects at least one matching favourite row; the title is read from the first one.
        favouriteCursor.moveToFirst();
        final String pubTitle = favouriteCursor.getString(favouriteCursor.getColumnIndex("publication_title"));
        favouriteCursor.close();


        // The publication id and title come from the stored favourite; type, object id, issue
        // label and image come from the latest issue node.
        return new FavoritePublication(mPubId,
                                        pubTitle,
                                        dlNode.getTypeDsp(),
                                        dlNode.getObjectId(),
                                        dlNode.getIssueDsp(),
                                        dlNode.getImage());
    }

    @Override
    public RequestIdentifier<?> getIdentifier()
    {
        // One identifier per publication, so fetches for different publications stay distinct
        // requests.
        return new RequestIdentifier<String>("latest_issue:" + mPubId);
    }
}
