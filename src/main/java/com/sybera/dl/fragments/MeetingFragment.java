/*
 * Loads one meeting of an event through the content provider and shows it using the item
 * fragment's column-to-view binding. onStart builds the request from the set id and the
 * EventActivity's event id, and execute sends it. onContentChanged reveals the meeting container
 * once the item adapter has a row. onError only hides the spinner.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybera.dl.R;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.rest.adapters.ItemCursorAdapter;
import com.telrelor.rest.fragments.ContentLoaderItemSupportFragment;
import com.telrelor.rest.loader.ContentRequest;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

/**
 * Shows a single meeting of the hosting EventActivity's event. setId must be called before
 * onStart, because onStart loads the meeting under that id.
 */
public class MeetingFragment extends ContentLoaderItemSupportFragment {

    /**
     * Matched by index to VIEW_IDS, so the "description" column is shown in R.id.meeting_room.
     */
    private static final String[] COLUMN_NAMES = new String[] { "meetingId",
        "eventId", "title", "description" };

    private static final int[] VIEW_IDS = new int[] { R.id.meeting_meetingId, R.id.meeting_eventId, R.id.meeting_title,
        R.id.meeting_room };

    private String mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment reloads the meeting.
        loadMeeting(mId);
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public int[] getViewIds() {
        return VIEW_IDS;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        return false;
    }

    private void loadMeeting(String id) {
        Uri baseUri = ACMContentProvider.Uris.MEETINGS_URI;
        // The content URI is MEETINGS_URI followed by the meeting id as the last path segment,
        // with the ids that MeetingOperation reads as query parameters.
        Uri contentUri = Uri.withAppendedPath(baseUri, id).buildUpon()
                .appendQueryParameter("eventId", ((EventActivity) getActivity()).getEventId())
                .appendQueryParameter("meetingId", id).build();
        execute(new ContentRequest(contentUri));
    }

    @Override
    public void onContentChanged(ContentResponse response) {
        ItemCursorAdapter adapter = getItemAdapter();
        // With no row, the loading spinner stays visible and the container stays hidden.
        if (adapter.hasResults()) {
            showResults();
        }
    }

    private void showResults() {
        getView().findViewById(R.id.meeting_container).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(RestError error) {
        // The meeting container stays hidden, so only the error handling is shown to the user.
        GeneralUtils.handleContentLoaderError(getActivity(), error);
        getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }
}
