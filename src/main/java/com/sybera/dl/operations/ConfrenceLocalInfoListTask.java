/*
 * Fetches a page of an event's local-info listings and stores it. The network step calls the API
 * with the id, offset and limit given at construction. The processing step saves a positive total
 * in preferences and inserts the page's items through EventUtils. When the total is zero or less,
 * it instead sends BROAD_COAST_ACTION as a local broadcast so a listener learns there is nothing
 * to show. A null result neither stores nor broadcasts.
 */
package com.sybera.dl.operations;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.ConfrenceLocalInfoList;
import com.sybera.dl.models.ConfrenceLocalInfoListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.List;

public class ConfrenceLocalInfoListTask extends Task<ConfrenceLocalInfoListResult> {
    /**
     * Action of the local broadcast sent when the server reports no records.
     */
    public static final String BROAD_COAST_ACTION = "ConfrenceLocalInfoCallback";
    private int mOffset, mLimit;
    private String mId;
    /**
     * A new Intent is assigned on each processing run, but it is sent only on the empty-total
     * path.
     */
    Intent broadCoast;

    public ConfrenceLocalInfoListTask(String id, int offset, int limit) {
        mOffset = offset;
        mLimit = limit;
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Keyed by event and page, so another event's listings or the next page are a request of
        // their own.
        return new RequestIdentifier<>("confrence_local_info_conference::" + mId + ":" + mOffset);
    }

    @Override
    public ConfrenceLocalInfoListResult onExecuteNetworkRequest(final Context context) throws Exception {
        return ApiRequests.getConfrenceLocalInfoLists(mId, mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(final Context context, final ConfrenceLocalInfoListResult data) throws Exception {
        broadCoast = new Intent(BROAD_COAST_ACTION);
        if (data != null) {
            int totalRecords = data.getTotalRecords();
            if (totalRecords > 0) {
                // The total is saved to preferences before the page's rows are inserted.
                AcmPreferenceManager pm = AcmPreferenceManager.getInstance();
                pm.setConfrenceLocalInfoListCount(totalRecords);
                Logger.d("totalRecords: " + totalRecords);
                List<ConfrenceLocalInfoList> list = data.getData();
                EventUtils.insertConfrenceLocalInfoListTransaction(context, list);
            } else {
                // The "totalRecords" extra carries the string "confrence_list" for the receiver to
                // check.
                broadCoast.putExtra("totalRecords", "confrence_list");
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadCoast);
            }
        }
    }
}
