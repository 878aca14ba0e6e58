/*
 * Fetches one page of upcoming events from the API and stores it locally. The framework runs the
 * network step and then passes its result to the processing step. A page that starts at offset
 * zero first clears the cached upcoming-conference datasets, so a new first page replaces the list
 * instead of adding to it. Every page also saves the server's total record count in preferences.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.Event;
import com.sybera.dl.models.EventListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.List;

public class EventListTask extends Task<EventListResult>{

    private int mLimit;
	private int mOffset;
	
	public EventListTask(int offset, int limit) {
		mOffset = offset;
		mLimit = limit;
	}
	
	@Override
	public RequestIdentifier<?> getIdentifier() {
		// Both offset and limit are in the key, so each page is its own request; offset 20 with
		// limit 10 gives "upcoming_conference_20_10".
		return new RequestIdentifier<Object>("upcoming_conference_" + mOffset + "_" + mLimit);
	}

	@Override
	public EventListResult onExecuteNetworkRequest(Context context)
			throws Exception {
		return ApiRequests.getEvents(mOffset, mLimit);
	}

	@Override
	public void onExecuteProcessingRequest(Context context,
			EventListResult result) throws Exception {
		
		// A null result stores nothing and leaves the saved total unchanged.
		if (result != null) {
			if (mOffset == 0) {
				DatasetUtils.deleteAllUpcomingConferencesDatasets();
			}
			
			// Insert the total number of records for future reference
			int totalRecords = result.getTotalRecords();
			AcmPreferenceManager.getInstance().setEventListCount(totalRecords);
			Logger.d("totalRecords: " + totalRecords);
			
			List<Event> events = result.getData();
			EventUtils.insertEventsTransaction(context, events);
		}
	}

}
