/*
 * Lists the meetings of one event and opens a meeting when its row is tapped. setEventDetails must
 * be called before onStart, because loadMeetings reads "eventId" from that map. onCreateView
 * creates a loader that reports back to this fragment, and onDestroyView destroys it. Rows reach
 * the base fragment's cursor adapter, and onContentChanged then shows either the list or the
 * no-content view.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybera.dl.R;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.rest.fragments.ContentLoaderAdapterSupportFragment;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentRequest;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.util.Map;

public class MeetingListFragment extends ContentLoaderAdapterSupportFragment implements AdapterView.OnItemClickListener {

    /**
     * Matched by index to VIEW_IDS, which bind each column into one list item view.
     */
    private static final String[] COLUMN_NAMES = { "meetingId",
        "eventId", "title", "description" };

    private static final int[] VIEW_IDS = new int[] { R.id.list_item_meeting_meetingId, R.id.list_item_meeting_eventId,
        R.id.list_item_meeting_title, R.id.list_item_meeting_description };

    private Map<String, String> mEventDetails;
    /**
     * Created in onCreateView, so loadMeetings can run in onStart only after the view exists.
     */
    ContentLoader mContentLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.meeting_list);
        list.setOnItemClickListener(this);
        mContentLoader = ContentLoaderFactory.generateContentLoader(this, this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadMeetings();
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

    @Override
    protected int getAdapterViewId() {
        return R.id.meeting_list;
    }

    @Override
    protected int getAdapterItemResourceId() {
        return R.layout.list_item_meeting;
    }

    private void loadMeetings() {
        // Builds MEETINGS_URI/events/<eventId>; for example, event id "42" gives .../events/42.
        Uri contentUri = Uri.withAppendedPath(ACMContentProvider.Uris.MEETINGS_URI, "events");
        contentUri = Uri.withAppendedPath(contentUri, mEventDetails.get("eventId"));
        mContentLoader.execute(new ContentRequest(contentUri));
    }

    @Override
    public void onContentChanged(ContentResponse response) {
        CursorAdapter adapter = getCursorAdapter();
        // An empty result hides the spinner and shows the no-content view, while the list stays
        // hidden.
        if (adapter.getCount() > 0) {
            showResults();
        } else {
            getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
        }
    }

    private void showResults() {
        getView().findViewById(R.id.meeting_list).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(RestError error) {
        GeneralUtils.handleContentLoaderError(getActivity(), error);
        // GONE removes the spinner from the layout, and the list stays hidden.
        getView().findViewById(R.id.loading).setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item at a position is the adapter's cursor moved to that row. The meetingId read
        // from it tells EventActivity which meeting to show.
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        String meetingId = cursor.getString(cursor.getColumnIndex("meetingId"));
        ((EventActivity) getActivity()).showMeeting(meetingId);
    }

    public void setEventDetails(Map<String, String> map) {
        mEventDetails = map;
    }

    @Override
    public void onDestroyView() {
        // The loader is destroyed before the base class tears down the view, so no response
        // arrives for a view that no longer exists.
        if (mContentLoader != null) {
            mContentLoader.destroy();
        }
        super.onDestroyView();
    }
}
