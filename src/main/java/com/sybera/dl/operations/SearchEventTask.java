/*
 * Fetches the events matching a search URI over the network and stores them in one content
 * provider batch: a search header row, one mapping row per event, and the events themselves. The
 * URI is parsed once into a SearchEventParameter, which serves both the request and the storage
 * steps. The framework passes the result of onExecuteNetworkRequest to onExecuteProcessingRequest,
 * which applies the batch and then notifies observers of the original URI.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.sybera.dl.datasets.SearchEventTable;
import com.sybera.dl.datasets.SearchUpcomingConferencesTable;
import com.sybera.dl.models.Event;
import com.sybera.dl.models.EventListResult;
import com.sybera.dl.models.SearchEventParameter;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class SearchEventTask extends Task<EventListResult> {

	// Members
	private Uri mUri;
	private SearchEventParameter mSearchEventParameters;

	// Constructor
	public SearchEventTask(Uri uri) {
		mUri = uri;
		mSearchEventParameters = new SearchEventParameter(uri);
	}

	// Abstract Methods
	@Override
	public EventListResult onExecuteNetworkRequest(Context context) throws Exception {
		return ApiRequests.getSearchEventList(mSearchEventParameters);
	}

	@Override
	public void onExecuteProcessingRequest(Context context, EventListResult data) throws Exception {
		// A null response stores nothing and skips the change notification.
		if (data == null) {
			return;
		}
		insertSearchEventsTransaction(context, mUri, data, mSearchEventParameters.getQuery());
		Logger.d("Done SearchEventTask");
		notify(context);
	}

	// Private Helper Methods
	private void notify(Context context) {
		ContentResolver resolver = context.getContentResolver();
		resolver.notifyChange(mUri, null);
	}

	@Override
	public RequestIdentifier<?> getIdentifier() {
		// The key string depends only on the parameters' text, so two tasks built from equal
		// search URIs produce the same identifier.
		return new RequestIdentifier<Object>(String.format("search_upcoming_conference::%s", mSearchEventParameters.toString()));
	}

	private void insertSearchEventsTransaction(Context context, Uri uri, EventListResult data, String query) throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
		
		// -1 marks that no header row exists yet; the mapping inserts then link to the header
		// inserted in this same batch instead of to a stored id.
		long searchId = -1;
		Cursor cursor = DatasetUtils.getCursor(getSearchEventUri(mSearchEventParameters));
		// A header row for these exact parameters means the search was stored before, so only its
		// timestamp is refreshed and its stored total_records is kept.
		if (cursor.moveToFirst()) {
			searchId = updateSearchRow(cursor, contentProviderOperations);
		} else {
			// This insert must stay the first operation in the list, because the mapping inserts
			// refer back to result index 0 for their search_id.
			insertSearchRow(data.getTotalRecords(), query, contentProviderOperations);
		}
		insertEventSearchMappingRelations(data, searchId, contentProviderOperations);
		EventUtils.insertEvents(data.getData(), contentProviderOperations);
		// All header, mapping and event operations go to the provider in a single applyBatch call
		// on this authority.
		context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
		cursor.close();
	}

	/**
	 * Builds the same path and query parameters that SearchEventValidator uses to find the header
	 * row, so both look up the same row for a given search.
	 */
	private Uri getSearchEventUri(SearchEventParameter parameters) {
		Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
		builder.path("search_upcoming_conferences");
		parameters.appendQueryParametersToBuilder(builder);
		return builder.build();
	}

	private void insertEventSearchMappingRelations(EventListResult data, long searchId, ArrayList<ContentProviderOperation> contentProviderOperations) {
		List<Event> events = data.getData();
		if (events == null || events.isEmpty()) {
			return;
		}
		for (Event event : events) {
			ContentValues values = SearchEventTable.getInstance().toContentValues(searchId, event.getEventId());
			ContentProviderOperation newOperation;
			// With a known id the mapping values are used as built; otherwise search_id is filled
			// in at apply time from the row id returned by operation 0. For example, a new header
			// stored as row 42 gives every mapping search_id 42.
			if (searchId > -1) {
				newOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.SEARCH_EVENT_URI).withValues(values).build();
			} else {
				newOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.SEARCH_EVENT_URI).withValueBackReference("search_id", 0).withValues(values).build();
			}
			contentProviderOperations.add(newOperation);
		}
	}
	
	private void insertSearchRow(int totalRecords, String query, ArrayList<ContentProviderOperation> contentProviderOperations) {
		ContentValues values = SearchUpcomingConferencesTable.getInstance().getContentValues(query, totalRecords);
		ContentProviderOperation newOperation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.SEARCH_UPCOMING_CONFERENCES_URI).withValues(values).build();
		contentProviderOperations.add(newOperation);
	}
	
	private long updateSearchRow(Cursor cursor, ArrayList<ContentProviderOperation> contentProviderOperations) {
		// The caller has already moved the cursor to its first row, so this reads that row's _id.
		long searchId = cursor.getLong(cursor.getColumnIndex("_id"));
		String[] selectionArgs = { Long.toString(searchId) };
		ContentProviderOperation update = ContentProviderOperation.newUpdate(ACMContentProvider.Uris.SEARCH_UPCOMING_CONFERENCES_URI).withSelection("_id=?", selectionArgs)
			.withValue("timestamp", System.currentTimeMillis()).build();
		contentProviderOperations.add(update);
		return searchId;
	}
	
}
