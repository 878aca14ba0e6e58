/*
 * Fetches a single event by id and stores it through the same list insert that event pages use.
 */
package com.sybera.dl.operations;

import android.content.Context;

import com.sybera.dl.models.Event;
import com.sybera.dl.networkrequests.ApiRequests;
import com.sybera.dl.utils.EventUtils;
import com.telrelor.rest.service.Task;
import com.telrelor.threading.RequestIdentifier;

import java.util.ArrayList;

public class EventTask extends Task<Event> {
    private final String mId;

    public EventTask(String id) {
        mId = id;
    }

    @Override
    public RequestIdentifier<?> getIdentifier() {
        // The key is "event::" plus the id; id "42" gives "event::42".
        return new RequestIdentifier<Object>(String.format("event::%s", mId));
    }

    @Override
    public Event onExecuteNetworkRequest(Context context) throws Exception {
        return ApiRequests.getEvent(mId);
    }

    @Override
    public void onExecuteProcessingRequest(Context context, Event result) throws Exception {

        // The shared insert takes a list, hence the one-element wrapper. Unlike EventListTask,
        // this step clears no datasets and does not touch the saved total.
        ArrayList<Event> events = new ArrayList<>();
        events.add(result);
        EventUtils.insertEventsTransaction(context, events);
    }
}
