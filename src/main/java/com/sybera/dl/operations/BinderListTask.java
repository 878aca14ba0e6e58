/*
 * Fetches one page of binders through ApiRequests.getBinderList, inserts each binder at
 * BINDERS_URI and stores the server's total record count in AcmPreferenceManager.
 * BinderListValidator later compares that stored total with the number of cached rows to decide
 * whether the list is complete. A response without a total is turned into a RestException carrying
 * SERVER_ERROR.
 */
package com.sybera.dl.operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.BinderTable;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.Binder;
import com.sybera.dl.models.BinderListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.AcmRestError;
import com.telrelor.rest.service.RestException;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.List;

public class BinderListTask extends Task<BinderListResult> {
    private int mOffset;
    private int mLimit;

    public BinderListTask(int offset, int limit) {
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // Offset 20 and limit 10 give the identifier "binder_list_20_10".
        return new RequestIdentifier<>("binder_list_" + mOffset + "_" + mLimit);
    }

    @Override
    public BinderListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getBinderList(mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, BinderListResult data) throws Exception {

        ContentResolver resolver = context.getContentResolver();

        // The null checks run before getTotalRecords is unboxed into an int on the next line. A
        // null response or a null total goes to the else branch instead.
        if (data != null && data.getTotalRecords() != null) {
            int count = data.getTotalRecords();
            List<Binder> binders = data.getData();

            //Insert into Binder database.
            for (Binder binder : binders) {
                // Each binder gets setUsername before BinderTable builds its ContentValues. Rows
                // are inserted one at a time, not as a batch.
                binder.setUsername();
                ContentValues value = BinderTable.getInstance().getContentValues(binder);
                resolver.insert(ACMContentProvider.Uris.BINDERS_URI, value);
            }

            // The total is saved only after every row of the page has been inserted. The
            // validator's expected count therefore changes only once the loop has finished.
            AcmPreferenceManager.getInstance().setBinderListCount(count);

        } else {
            // On this path nothing is inserted and the stored count is left as it was.
            throw new RestException(new AcmRestError(AcmRestError.Codes.SERVER_ERROR));
        }
    }
}
