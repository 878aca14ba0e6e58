/*
 * Fetches a profile's bibliometric record from the API and inserts it into the local
 * profile-bibliometrics table through the content resolver. The framework runs the network step,
 * then passes its result to the processing step. The identifier string ties the task to one
 * profile id.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.sybera.dl.datasets.ProfileBibliometricTable;
import com.sybera.dl.models.ProfileBibliometric;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.AcmRestError;
import com.telrelor.rest.service.RestException;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

public class ProfileBibliometricTask extends Task<ProfileBibliometric> {

    private final String mId;

    public ProfileBibliometricTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Tasks for the same id produce the same identifier, for example
        // "profile_bibliometric::123".
        return new RequestIdentifier(String.format("profile_bibliometric::%s", mId));
    }

    @Override
    public ProfileBibliometric onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getProfileBibliometrics(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, ProfileBibliometric data) throws Exception {
        // A null body, or one whose profile id is empty, is reported as an object-not-found error
        // carrying the requested id, and nothing is inserted.
        if (data == null || TextUtils.isEmpty(data.getProfileId())) {
            throw new RestException(new AcmRestError(AcmRestError.Codes.OBJECT_NOT_FOUND, AcmRestError.ErrorParam.ID, mId));
        }
        ContentValues cv = ProfileBibliometricTable.getInstance().getContentValues(data);
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ACMContentProvider.Uris.PROFILE_BIBLIOMETRICS_URI, cv);
    }
}
