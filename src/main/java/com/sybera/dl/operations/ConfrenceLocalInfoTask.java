/*
 * Fetches one local-info result for an id and stores it through the same list insert that the
 * paged listing task uses.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.ConfrenceLocalInfoList;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;

public class ConfrenceLocalInfoTask extends Task<ConfrenceLocalInfoList> {
    private final String mId;

    public ConfrenceLocalInfoTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key is the id only, since every request asks for the same fixed page.
        return new RequestIdentifier<>(String.format("confrencelocalinfo::%s", mId));
    }

    @Override
    public ConfrenceLocalInfoList onExecuteNetworkRequest(final Context context) throws Exception {
        // Always asks for offset 0 and limit 25, whatever the caller's uri held.
        return ApiRequests.getConfrenceLocalInfoLists1(mId,0,25);
    }

    @Override
    public void onExecuteProcessingRequest(final Context context, final ConfrenceLocalInfoList data) throws Exception {
        // The single result is wrapped in a one-item list to fit
        // insertConfrenceLocalInfoListTransaction.
        ArrayList<ConfrenceLocalInfoList> listHolder = new ArrayList<ConfrenceLocalInfoList>();
        listHolder.add(data);
        EventUtils.insertConfrenceLocalInfoListTransaction(context, listHolder);
    }
}
