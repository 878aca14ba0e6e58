/*
 * Downloads one page of map entries and either stores them or reports that there are none. A
 * positive total count is saved in preferences, and the page's entries are inserted in a
 * transaction. A total of zero or less sends a local broadcast with action "mapInfoCallback". A
 * null result does nothing.
 */
package com.sybera.dl.operations;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.MapList;
import com.sybera.dl.models.MapListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.List;

public class MapListTask extends Task<MapListResult>
{
    public static final String BROAD_COAST_ACTION = "mapInfoCallback";
    /**
     * Created again on each processing call and sent only when the server reports no records.
     */
    Intent broadCoast;
    private int mOffset;
    private int mLimit;
    private String mId;

    public MapListTask(String id, int offset, int limit)
    {
        mOffset = offset;
        mLimit = limit;
        mId = id;

    }

    @Override
    public RequestIdentifier<?> getIdentifier()
    {
        // Keyed by event and page, so the maps of another event are a request of their own.
        return new RequestIdentifier("maplist_conference::" + mId + ":" + mOffset);
    }

    @Override
    public MapListResult onExecuteNetworkRequest(Context context) throws Exception
    {
       return ApiRequests.getMapLists(mId, mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, MapListResult mapListResult) throws Exception
    {
        broadCoast = new Intent(BROAD_COAST_ACTION);
        if(mapListResult != null)
        {
            int totalRecords = mapListResult.getTotalRecords();
            // A zero or negative total skips the insert and the preference update.
            if(totalRecords > 0)
            {
                //save total records in preference
                AcmPreferenceManager.getInstance().setMapListCount(totalRecords);
                Logger.d("totalRecords: " + totalRecords);
                List<MapList> list = mapListResult.getData();
                EventUtils.insertMapListTransaction(context,list);
            }else
            {
                // The "totalRecords" extra holds the string "map_list", not a number.
                broadCoast.putExtra("totalRecords","map_list");
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadCoast);
            }
        }
    }
}
