/*
 * Lists the meetings of one recurring event. setEventId must be called before onStart, because
 * onStart requests the meetings for mEventId. The base class binds the acronym and title columns
 * into each row, and onContentChanged switches between the list and a no-contents view. Tapping a
 * row opens the publication screen for that meeting.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybera.dl.R;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class RecurringMeetingListFragment extends BaseLoaderAdapterSupportFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Parallel to VIEW_IDS: column i fills view i.
	 */
	private static final String[] COLUMN_NAMES = { "acronym", "title"};
	private static final int[] VIEW_IDS = { R.id.list_item_recurringmeeting_acronym, R.id.list_item_recurringmeeting_title };
	
	/**
	 * Null until setEventId is called.
	 */
	private String mEventId;
	private ListView mList;

	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
	}

	@Override
	public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recurringmeeting_list, container, false);
		mList = (ListView) v.findViewById(R.id.recurring_meeting_list);
		mList.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadRecurringEvents();
	}
	
	/**
	 * Requests the meetings of the current recurring event
	 */
	private void loadRecurringEvents() {
		// Runs on every onStart, so the list is requested again each time the fragment becomes
		// visible.
		execute(ContentRequestGenerator.generateRecurringEventMeetingsRequest(mEventId, null));
	}
    
	@Override
	protected int[] getViewIds() {
		return VIEW_IDS;
	}
    
	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}
    
	@Override
	protected int getAdapterItemResourceId() {
		return R.layout.list_item_recurringmeeting;
	}
	
	@Override
	protected int getAdapterViewId() {
		return R.id.recurring_meeting_list;
	}
	
	@Override
	protected void onContentChanged(ContentResponse response) {
		CursorAdapter adapter = getCursorAdapter();
		Logger.d("Content changed!:" + adapter.getCount());
		// Zero rows hides the list and shows the no-contents view.
		if(adapter.getCount() > 0) {
			showResults();
		} else {
			showNoContents();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		String eventId = c.getString(c.getColumnIndex("eventId"));
		String meetingId = c.getString(c.getColumnIndex("meetingId"));
		String title = c.getString(c.getColumnIndex("title"));
		// Opens the publication with eventId and meetingId taken from the tapped row, passing
		// PROCEEDINGS for both type arguments.
		PublicationActivity.newInstance(getActivity(), eventId, meetingId, title, BrowseFragment.PublicationType.PROCEEDINGS.getValue(), BrowseFragment.PublicationType.PROCEEDINGS.getValue(), null);
	}
	
	private void showResults() {
		View v = getView();
		mList.setVisibility(View.VISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.GONE);
		v.findViewById(R.id.no_contents).setVisibility(View.GONE);
	}
	
	private void showNoContents() {
		View v = getView();
		mList.setVisibility(View.GONE);
		v.findViewById(R.id.no_contents).setVisibility(View.VISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
	}
	
	public void setEventId(String eventId) {
		mEventId = eventId;
	}
}
