/*
 * Downloads one page of a profile's colleagues and stores it through a single ProfileUtils
 * transaction keyed by the relation id.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.ProfileListResult;
import com.sybera.dl.models.ProfileParameters;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.ProfileUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class ProfileColleagueTask extends Task<ProfileListResult>{

    private ProfileParameters mParams;
    public ProfileColleagueTask(ProfileParameters params) {
        this.mParams = params;
    }

    @Override
    public ProfileListResult onExecuteNetworkRequest(Context context) throws Exception {
        // Offset and request limit come from the parameters, so each run fetches one page rather
        // than the whole list.
        return ApiRequests.getColleagues(mParams.getRelationId(), mParams.getOffset(), mParams.getRequestLimit());
    }

    @Override
    public void onExecuteProcessingRequest(Context context, ProfileListResult data) throws Exception {
        // A null response is skipped without raising an error, so nothing is written.
        if(data != null){
            ProfileUtils.insertColleaguesTransaction(context, data, mParams.getRelationId());
        }
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Equal unique ids give equal identifiers, such as "profile_colleague_list::" followed by
        // that id.
        return new RequestIdentifier(String.format("profile_colleague_list::%s" , mParams.getUniqueId()));
    }
}
