/*
 * Fetches one page of exhibitors. When the server reports a positive total, it saves that total in
 * preferences and stores the page. When the total is zero or less, it stores nothing and sends a
 * local broadcast with the BROAD_COAST_ACTION action instead. A null result does neither.
 */
package com.sybera.dl.operations;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.ExhibitorList;
import com.sybera.dl.models.ExhibitorListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.List;

public class ExhibitorListTask extends Task<ExhibitorListResult>{

    private int mLimit;
	private int mOffset;
	private String mId;
	/**
	 * Receivers must register for this exact action string with LocalBroadcastManager to hear
	 * about empty results.
	 */
	public static final String BROAD_COAST_ACTION="exibitorCallback";
    /**
     * A new intent is created on every processing call and carries only the action.
     */
    Intent broadCoast;
    
	public ExhibitorListTask(String id,int offset, int limit) {
		mOffset = offset;
		mLimit = limit;
		mId = id;
	}
	
	@Override
	public RequestIdentifier<?> getIdentifier() {
		// Keyed by event and page, so the exhibitors of another event are a request of their own.
		return new RequestIdentifier<Object>("exhibitor_list::" + mId + ":" + mOffset);
	}

	@Override
	public ExhibitorListResult onExecuteNetworkRequest(Context context)
			throws Exception {
		return ApiRequests.getExhibitorLists(mId,mOffset, mLimit);
	}

	@Override
	public void onExecuteProcessingRequest(Context context,
			ExhibitorListResult result) throws Exception {
		broadCoast = new Intent(BROAD_COAST_ACTION);
		if (result != null) {
						
			// Insert the total number of records for future reference
			int totalRecords = result.getTotalRecords();
			// A total of 0 sends the broadcast and stores nothing; a total of 15 saves 15 and
			// inserts the page's rows.
			if(totalRecords>0){
				AcmPreferenceManager.getInstance().setExhibitorListCount(totalRecords);
				
				Log.e("totalRecords: ExhibitorListCount", ""+totalRecords);
				
				List<ExhibitorList> contacts = result.getData();
				
				EventUtils.insertExhibitorListTransaction(context, contacts);
			}else{
		        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCoast);
			}
			
		}
	}

}
