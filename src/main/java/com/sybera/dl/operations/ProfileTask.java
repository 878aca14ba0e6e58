/*
 * Fetches one profile by id and writes it to local storage as a list of content-provider
 * operations applied in one batch call.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;

import com.sybera.dl.models.Profile;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.ProfileUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;

/**
 * Returns Profile information for the given profile id.
 */
public class ProfileTask extends Task<Profile> {

    private final String mId;

    public ProfileTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The identifier takes the form "profile::" plus the id, so equal ids map to one request
        // identity.
        return new RequestIdentifier(String.format("profile::%s", mId));
    }

    @Override
    public Profile onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getProfileItem(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Profile data) throws Exception {
        // ProfileUtils.insertProfile fills this list instead of writing directly. applyBatch then
        // runs all the operations together, and any RemoteException or
        // OperationApplicationException it throws leaves this method.
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        ProfileUtils.insertProfile(data, contentProviderOperations);
        ContentResolver resolver = context.getContentResolver();
        // Every operation in the list goes to the provider registered under "com.sybera.cp".
        resolver.applyBatch("com.sybera.cp", contentProviderOperations);
    }
}
