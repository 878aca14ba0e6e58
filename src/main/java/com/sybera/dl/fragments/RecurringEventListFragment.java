/*
 * Shows a paged list of recurring events in a cursor-backed list and requests up to 50 rows per
 * page. onStart requests offset 0, and the scroll listener calls back through mScrollLoadListener
 * to show a footer spinner and request later offsets. onContentChanged swaps the large spinner for
 * the list and clears the scroll listener's loading state once no remote request is running.
 * setViewValue binds the logo, acronym and title columns to row views, and a tap opens either the
 * event's single meeting directly or a list of its meetings.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.activities.RecurringMeetingListActivity;
import com.sybera.dl.listeners.BrowseListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

public class RecurringEventListFragment extends BaseLoaderAdapterSupportFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Page size sent as the limit of every list request; only the offset changes between pages.
	 */
	private static final int RECURRING_EVENT_LIMIT = 50;
	/**
	 * COLUMN_NAMES and VIEW_IDS are parallel: column i is bound to view i, so both arrays must
	 * keep the same order and length.
	 */
	private static final String[] COLUMN_NAMES = { "logoUrl", "acronym", "title"};
	private static final int[] VIEW_IDS = { R.id.list_item_recurringevent_logoUrl, R.id.list_item_recurringevent_acronym, R.id.list_item_recurringevent_title };
	
	//We perform 0-based paging so this will need to be 0;
	private static final int INITIAL_LOAD = 0;
	
	private ListView mList;
	private View mLoadingView;
	private BrowseListInfiniteScrollListener mScrollListener;

	@Override
	public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recurringevent_list, container, false);
		
		// These become the default options of the image loader, so rows whose logo is not loaded
		// yet show this placeholder in setViewValue.
		ImageLoader.Options options = new ImageLoader.Options();
		options.placeholderImageResourceId = R.drawable.home_add_publication_proceeding_icon;
		getImageLoader().setDefaultOptions(options);
		
		//Setup infinite scroller
		mScrollListener = new BrowseListInfiniteScrollListener(mScrollLoadListener, this);
		mList = (ListView) v.findViewById(R.id.recurringevent_list);
		mList.setOnScrollListener(mScrollListener);
		mList.setOnItemClickListener(this);
		// The footer is added as not selectable, so taps on the spinner row are not treated as
		// item clicks.
		mLoadingView = inflater.inflate(R.layout.loading_item, null);
		mList.addFooterView(mLoadingView, "", false);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paging is 0-based, so offset 0 is the first page; this runs on every onStart, so
		// returning to the screen requests the first page again.
		loadRecurringEvents(INITIAL_LOAD);
	}
	
	/*
	 * Requests a page of recurring events starting at the given offset
	 */
	private void loadRecurringEvents(int offset) {
		execute(ContentRequestGenerator.generateRecurringEventListRequest(offset, RECURRING_EVENT_LIMIT));
	}
	
	private void showResults() {
		View v = getView();
		v.findViewById(R.id.recurringevent_list).setVisibility(View.VISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
	}
	
	private void hideLoading() {
		View v = getView();
		// Hides the footer spinner and both loading indicators, and turns off footer dividers so
		// the hidden footer leaves no line under the last row.
		mLoadingView.setVisibility(View.GONE);
		v.findViewById(R.id.loading).setVisibility(View.GONE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
		
		ListView l = (ListView) v.findViewById(R.id.recurringevent_list);
		l.setFooterDividersEnabled(false);
	}
	
	private void showInfiniteLoading() {
		View v = getView();
		// Counterpart of hideLoading: shows the footer spinner while a further page loads and
		// keeps the large spinner hidden.
		mLoadingView.setVisibility(View.VISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		
		ListView l = (ListView) v.findViewById(R.id.recurringevent_list);
		l.setFooterDividersEnabled(true);
	}
	
	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
		// Without this, a failed load would leave the spinners showing.
		hideLoading();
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
		return R.layout.list_item_recurringevent;
	}
	
	@Override
	protected int getAdapterViewId() {
		return R.id.recurringevent_list;
	}
	
	@Override
	public void onContentChanged(ContentResponse response) {
		CursorAdapter adapter = getCursorAdapter();
		Logger.d("Content changed!:" + adapter.getCount());

		// Runs on every content change, before the row count is checked.
		mScrollListener.executeCountCall(BrowseFragment.PublicationType.PROCEEDINGS);
		if(adapter.getCount() > 0) {
			showResults();
			// While a remote request is still running, cached rows are shown but the spinners stay
			// visible and the scroll listener stays in its loading state.
			if(!response.isExecutingRemote()) {
				mScrollListener.setLoading(false);
				hideLoading();
			}
		} else {
			// With zero rows only the spinners are hidden; list visibility is left unchanged and
			// no empty-state view is shown.
			hideLoading();
		}
	}
	
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Only the three row views are bound here; any other view id falls back to the superclass
		// binding and returns its result.
		boolean valueSet = true;
	    
		switch(view.getId()) {
			case R.id.list_item_recurringevent_logoUrl:
				String logoUrl = cursor.getString(columnIndex);
				getImageLoader().loadImage((ImageView) view, logoUrl);
			    break;
			case R.id.list_item_recurringevent_acronym:
				String acronym = cursor.getString(columnIndex);
				((TextView) view).setText(HtmlTextUtils.stripOutHtml(acronym));
				break;
			case R.id.list_item_recurringevent_title:
				String title = cursor.getString(columnIndex);
				((TextView) view).setText(HtmlTextUtils.stripOutHtml(title));
				break;
		    default:
		    	valueSet = super.setViewValue(view, cursor, columnIndex);
		}
		return valueSet;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		
		String eventID = c.getString(c.getColumnIndex("eventId"));
		String acronym = c.getString(c.getColumnIndex("acronym"));
		String title = c.getString(c.getColumnIndex("title"));
		
		int totalMeetings = c.getInt(c.getColumnIndex("totalRecurringMeetings"));
		
		// Example: totalMeetings 1 queries the local meetings for this event and opens that
		// meeting directly; 0 or 2 or more opens the meeting list activity.
		if(totalMeetings == 1) {
			//View the one and only meeting for this recurring event.
			Uri uri = getRecurringMeetingUri(eventID);
			Cursor cursor = DatasetUtils.getCursor(uri);
			// Only the first meeting row is read, and the cursor is closed before leaving the
			// fragment.
			cursor.moveToFirst();
			String meetingID = cursor.getString(cursor.getColumnIndex("meetingId"));
			cursor.close();
			// The PROCEEDINGS value is passed for both type arguments.
			PublicationActivity.newInstance(getActivity(), eventID, meetingID, title, BrowseFragment.PublicationType.PROCEEDINGS.getValue(), BrowseFragment.PublicationType.PROCEEDINGS.getValue(), null);
		} else {
			//Show a list of meetings for the next activity
			RecurringMeetingListActivity.newInstance(getActivity(), eventID, acronym, title);
		}
	}
	
	/**
	 * Builds the core URI with its path replaced by "meetings" and the query eventId=<eventID>.
	 */
	private Uri getRecurringMeetingUri(String eventID) {
		Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
		builder.path("meetings");
		builder.appendQueryParameter("eventId", eventID);
        return builder.build();
	}
	
	@Override
	public void onDestroyView() {
		// The listener is only created in getCreateView, hence the null check; it is released
		// before the superclass tears down the view.
		if(mScrollListener != null) mScrollListener.destroy();
		super.onDestroyView();
	}
	
	/**
	 * Each callback uses getView(), so it relies on the fragment's view still existing.
	 */
	private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {
		@Override
		public void onRequestMore(int offset) {
			showInfiniteLoading();
			loadRecurringEvents(offset);
		}

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			// A paging error hides only the small loading indicator; the rows already shown stay
			// on screen.
			View v = getView().findViewById(R.id.loading);
			if(v != null) v.setVisibility(View.GONE);
		}

		@Override
		public void onAllResultsLoaded() {
			View v = getView().findViewById(R.id.loading);
			if(v != null) v.setVisibility(View.GONE);
		}
	};
}
