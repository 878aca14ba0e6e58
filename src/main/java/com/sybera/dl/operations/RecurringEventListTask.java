/*
 * Downloads one page of recurring events and stores them with their meetings.
 * onExecuteNetworkRequest fetches the page for the task's offset and limit.
 * onExecuteProcessingRequest then builds one batch that inserts the total-record count, each
 * recurring event row and a row for each of its meetings, and applies the batch in a single call.
 * The count is filed under the PROCEEDINGS browse type, which is the row
 * RecurringEventListValidator reads back.
 */
package com.sybera.dl.operations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.sybera.dl.datasets.BrowseCountTable;
import com.sybera.dl.datasets.MeetingTable;
import com.sybera.dl.datasets.RecurringEventTable;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.models.Meeting;
import com.sybera.dl.models.RecurringEvent;
import com.sybera.dl.models.RecurringEventListResult;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;
import java.util.List;

public class RecurringEventListTask extends Task<RecurringEventListResult> {
    private int mOffset;
    private int mLimit;

    public RecurringEventListTask(int offset, int limit) {
        mOffset = offset;
        mLimit = limit;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key embeds offset and limit, for example recurringevent_list::offset:0,limit:25, so
        // different pages never share a key.
        return new RequestIdentifier<>(String.format("recurringevent_list::offset:%d,limit:%d", mOffset, mLimit));
    }

    @Override
    public RecurringEventListResult onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getRecurringEvents(mOffset, mLimit);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, RecurringEventListResult data) throws Exception {
        // A null result stores nothing, not even a count.
        if (data != null) {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
            int totalRecords = data.getTotalRecords();
            ContentValues countValues =
                    BrowseCountTable.getInstance().toContentValues(BrowseFragment.PublicationType.PROCEEDINGS.getValue(), totalRecords);
            ContentProviderOperation insertTotalRecordsOperation =
                    ContentProviderOperation.newInsert(ACMContentProvider.Uris.BROWSE_COUNT_URI).withValues(countValues).build();
            contentProviderOperations.add(insertTotalRecordsOperation);
            List<RecurringEvent> list = data.getData();
            // The count row is already in the batch, so it is inserted even when the page has no
            // events.
            if (list != null && !list.isEmpty()) {
                for (RecurringEvent recurringEvent : list) {
                    ContentValues recurringEventValues = RecurringEventTable.getInstance().getContentValues(recurringEvent);
                    ContentProviderOperation insertRecurringEventOperation =
                            ContentProviderOperation.newInsert(ACMContentProvider.Uris.RECURRINGEVENTS_URI).withValues(recurringEventValues).build();
                    contentProviderOperations.add(insertRecurringEventOperation);

                    // Each event's meetings follow it in the batch, so the parent row is queued
                    // before its children.
                    List<Meeting> meetings = recurringEvent.getRecurringMeetings();
                    for (Meeting meeting : meetings) {
                        ContentValues meetingValues = MeetingTable.getInstance().getContentValues(meeting);
                        ContentProviderOperation insertMeetingOperation =
                                ContentProviderOperation.newInsert(ACMContentProvider.Uris.MEETINGS_URI).withValues(meetingValues).build();
                        contentProviderOperations.add(insertMeetingOperation);
                    }
                }
            }
            context.getContentResolver().applyBatch("com.sybera.cp", contentProviderOperations);
        }
    }
}
