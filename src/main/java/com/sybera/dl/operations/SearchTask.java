/*
 * Runs a general search for the parameters encoded in a URI and stores the result: a header row in
 * the searches table, one mapping row per returned node, and the nodes themselves. The URI is
 * parsed once into SearchParameters, which supplies the request identifier, the network call and
 * the header values. When the framework passes in the network result, the response is serialized
 * with Gson and logged, then written, and the original URI is notified.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.sybera.dl.datasets.SearchDlnodesTable;
import com.sybera.dl.datasets.SearchTable;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.Search;
import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.DlNodeUtils;
import com.google.gson.Gson;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends Task<Search> {

    // Members
    private final Uri mUri;
    private final SearchParameters mParams;

    // Constructor
    public SearchTask(Uri uri) {
        mUri = uri;
        mParams = new SearchParameters(uri);
    }

    // Abstract Methods
    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The identifier is built from toStringContent, so tasks for equal parameters share one
        // key string.
        String searchRequestIdentifier = mParams.toStringContent();
        return new RequestIdentifier<Object>(String.format("search::%s", searchRequestIdentifier));
    }

    @Override
    public Search onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getSearch(mParams);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Search data) throws Exception {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        Log.e("Searchjson ", json);
        insertSearch(data, context);
        notify(context);
    }

    // Private Helper Methods
    private void notify(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(mUri, null);
    }

    private void insertSearch(Search data, Context context) throws Exception {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        long searchId = -1;
        // The existing header is found by querying the task's own URI and reading its _id column;
        // a first row means the search was stored before.
        Cursor cursor = context.getContentResolver().query(mUri, null, null, null, null);
        if (cursor.moveToFirst()) {
            // For a stored search only the timestamp is updated; the other stored header values
            // stay as they were.
            searchId = updateSearchRow(cursor, data, contentProviderOperations);
        } else {
            // The header insert is added while the list is still empty, so it becomes operation 0,
            // which the mapping inserts reference for search_id.
            insertSearchRow(data, contentProviderOperations);
        }
        insertMappingRelations(data, searchId, contentProviderOperations);
        // This call receives the context rather than this list, so the node writes are not added
        // to the batch applied below.
        DlNodeUtils.insertDlNodeListTransaction(context, data.getData(), "", DlNodeUtils.DlNodeRelationship.NONE);
        context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
        cursor.close();
    }

    private void insertSearchRow(Search data, ArrayList<ContentProviderOperation> contentProviderOperations) {
        SearchTable table = SearchTable.getInstance();
        ContentValues values = table.toContentValues(data, mParams);
        ContentProviderOperation insertSearchHeaderOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.SEARCHES_URI)
                .withValues(values).build();
        contentProviderOperations.add(insertSearchHeaderOperation);
    }

    private long updateSearchRow(Cursor cursor, Search data, ArrayList<ContentProviderOperation> contentProviderOperations) {
        // The caller has already moved the cursor to its first row, so this is that row's id.
        long searchId = cursor.getLong(cursor.getColumnIndex("_id"));
        ContentValues values = new ContentValues();
        values.put(SearchTable.Columns.TIMESTAMP, System.currentTimeMillis());
        ContentProviderOperation updateTimestampOperation = ContentProviderOperation.newUpdate(ACMContentProvider.Uris.SEARCHES_URI)
                .withSelection("_id = ?", new String[] { Long.toString(searchId) })
                .withValues(values).build();
        contentProviderOperations.add(updateTimestampOperation);
        return searchId;
    }

    private void insertMappingRelations(Search data, long searchId, ArrayList<ContentProviderOperation> contentProviderOperations) {
        List<DlNode> dlnodes = data.getData();
        // A null node list adds no mappings, and an empty list adds none either because the loop
        // does not run.
        if (dlnodes == null) {
            return;
        }
        SearchDlnodesTable searchDlNodeTable = SearchDlnodesTable.getInstance();
        for (DlNode dlnode : dlnodes) {
            ContentValues values = searchDlNodeTable.toContentValues(searchId, dlnode.getObjectId());
            ContentProviderOperation insertSearchDlNodeOperation;
            // When no header existed, search_id is resolved at apply time from the id returned by
            // operation 0. For example, a header stored as row 7 links every node mapping to 7.
            if (searchId > -1) {
                insertSearchDlNodeOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.SEARCH_DLNODE_URI).withValues(values)
                        .build();
            } else {
                insertSearchDlNodeOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.SEARCH_DLNODE_URI)
                        .withValueBackReference("search_id", 0).withValues(values).build();
            }
            contentProviderOperations.add(insertSearchDlNodeOperation);
        }
    }

}
