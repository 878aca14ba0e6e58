/*
 * Shows one event's meetings as a list that can be filtered by a day dropdown and a tag dropdown.
 * Creating the view requests the meeting dates. When they arrive, the tags are requested, the day
 * spinner is filled with "All Days" plus each date, and the first date is selected, which triggers
 * a meetings request through the inherited execute. Tags are split, de-duplicated and sorted on a
 * worker thread, then posted back to fill the tag spinner. Each new filter hides the list, shows
 * the loading view and disables both spinners until a result arrives; picking in one spinner
 * resets the other to its first entry.
 */
package com.sybera.dl.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.activities.EventMeetingActivity;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.telrelor.commons.Logger;
import com.telrelor.rest.fragments.ContentLoaderAdapterSupportFragment;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventMeetingListFragment extends ContentLoaderAdapterSupportFragment implements
		IcsAdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Start offset used only for the dates request.
	 */
	private static final int INITIAL_OFFSET = 0;
	/**
	 * Row limit passed to the dates request and to both meetings-by-date requests; the tag
	 * requests take no limit.
	 */
	private static final int DEFAULT_LIMIT = 500;
	/**
	 * Converts the row's utcOffset from seconds to milliseconds in onItemClick, e.g. 3600 s
	 * becomes 3,600,000 ms.
	 */
	private static final long MILISECONDS_IN_SECOND = 1000;

	/** Fields from the database in the listview */
	private static final String COLUMN_NAMES[] = { "title", // 0
			"room", // 1
			"start_time_dsp", // 2
			"start_time_dsp", // 3
			"tags" }; // 4

	/** The views in the listview the columns are populated into */
	private static final int VIEW_IDS[] = { R.id.list_item_event_meeting_title, R.id.list_item_event_room,
			R.id.list_item_event_meeting_time, R.id.list_item_event_meeting_tags };

	/**
	 * Loader for the meeting dates; its listener starts the tag load, while meeting rows go
	 * through the inherited execute.
	 */
	private ContentLoader mContentLoader;
	private ContentLoader mContentLoaderTags;
	
	private IcsSpinner mDateSpinner;
	private IcsSpinner mTagsSpinner;
	private ListView mListView;
	private String mEventId;
	
	boolean mApplyTagFilter;
	
	boolean mApplyDateFilter;
	
	/**
	 * Divider between the two spinners, shown and hidden together with the tag spinner.
	 */
	View mView;
	/**
	 * Worker that collects tags; a newer tag result interrupts it if it is still running.
	 */
	Thread thread;
	/**
	 * Tags cursor shared with the worker thread, which reads it to the end and closes it.
	 */
	Cursor cursor;
	/**
	 * Stays false until the tag listener's first callback; once true, picking a tag other than the
	 * first resets the day spinner to "All Days".
	 */
	public boolean isLoadDate;

	int initialCounterDays;
	int initialCounterTag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_eventmeeting_list, container, false);
		// Each loader reports to its own listener, so date and tag results never reach
		// onContentChanged, which handles only meeting rows.
		mContentLoader = ContentLoaderFactory.generateContentLoader(this, mContentLoaderListener);
		mContentLoaderTags = ContentLoaderFactory.generateContentLoader(this, mContentLoaderTagsListener);
		mDateSpinner = (IcsSpinner) view.findViewById(R.id.date_drop_down);
		mTagsSpinner = (IcsSpinner) view.findViewById(R.id.tag_drop_down);
		mView = view.findViewById(R.id.spinner_divider); 
		// Both spinner adapters start empty and are filled only when their loader results arrive.
		mDateSpinner.setAdapter(new CommonSpinnerAdapter(getActivity(),R.layout.view_year_header_dropdown));
		mDateSpinner.setOnItemSelectedListener(this);
		
		mTagsSpinner.setAdapter(new CommonSpinnerAdapter(getActivity(),R.layout.event_tag_header_dropdown));
		// The tag spinner gets its own listener because the fragment's onItemSelected is reserved
		// for the day spinner.
		mTagsSpinner.setOnItemSelectedListener(tagsItemSelectedListener);
		mListView = (ListView) view.findViewById(R.id.event_meeting_list);
		mListView.setOnItemClickListener(this);
		// The event id must be read before loadEventDates, because every request is built from it.
		mEventId = getArguments().getString("event_id");
		
		// Load the dates of the event meetings
		loadEventDates(INITIAL_OFFSET);
		return view;
	}

	/**
	 * Tag selection rules: position 0 while the day spinner is also at 0 loads all meetings with a
	 * null tag. Position 0 while a day is chosen loads nothing, since the day already drives the
	 * list. Any other position loads that tag across all days. For example, choosing tag 3 with
	 * day 2 loads the tag, then resets the day spinner to 0; that callback sees day 0 with a tag
	 * set, so it loads nothing more.
	 */
	IcsAdapterView.OnItemSelectedListener tagsItemSelectedListener = new IcsAdapterView.OnItemSelectedListener() {
		public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
			((CommonSpinnerAdapter) parent.getAdapter()).setSelected(position);
			String tag = ((CommonSpinnerAdapter) parent.getAdapter()).getItem(position);
			// Position 0 here is the "All Tags" entry, so the filter is cleared to null instead of
			// passing that label as a tag.
			if (position == 0 && mDateSpinner.getSelectedItemPosition() == 0) {
				tag = null;
				showLoading();
				loadEventMeetingsForTagFromSQLView(tag, getArguments().getString("event_id"));
				mListView.setVisibility(View.GONE);
				mDateSpinner.setClickable(false);
				mTagsSpinner.setClickable(false);
			}
			if (position != 0) {
				mListView.setVisibility(View.GONE);
				mDateSpinner.setClickable(false);
				mTagsSpinner.setClickable(false);
				showLoading();
				loadEventMeetingsForTagFromSQLView(tag, getArguments().getString("event_id"));
			}
			
			// Once a tag is selected, the date filter is reset to "All Days"
			if (isLoadDate && mTagsSpinner.getSelectedItemPosition() != 0) {
				Log.e("in tag list call first time", ">>>>>>>>>>>>>>");
				mDateSpinner.setSelection(0, true);
			} else {
				isLoadDate = true;
			}
		}

		public void onNothingSelected(IcsAdapterView<?> parent) {
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Column names bound by the inherited cursor adapter; setViewValue overrides how each view is
	 * filled.
	 */
	@Override
	public String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	public int[] getViewIds() {
		return VIEW_IDS;
	}

	@Override
	protected int getAdapterViewId() {
		return R.id.event_meeting_list;
	}

	@Override
	protected int getAdapterItemResourceId() {
		return R.layout.list_item_eventmeeting;
	}

	// Handles the loaded dates of the event meetings.
	private ContentLoaderListener mContentLoaderListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			hideLoading();
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(ContentResponse content) {
			// Each dates row holds a raw date in column 0, which is turned into display text
			// before it is shown.
			final Cursor cursor = content.getCursor();
			// load tags of the event meetings
			loadEventTags(mEventId);
			if (cursor.moveToFirst()) {
				ArrayList<String> orderDates = new ArrayList<String>();
				// "All Days" sits at index 0, so spinner position n maps to cursor row n-1, and
				// onItemSelected treats position 0 as no date filter.
				orderDates.add("All Days");
				do {
					String date = cursor.getString(0);
					date = DateUtils.getEventMeetingDate(date);
					orderDates.add(date);
				} while (cursor.moveToNext());
				setDateSpinnerValues(orderDates);
				mDateSpinner.setVisibility(View.VISIBLE);
				// Select the first day
				mDateSpinner.setSelection(1);
				mDateSpinner.setClickable(true);
				mTagsSpinner.setClickable(true);
			} else {
				// With no dates there is nothing to filter, so the day spinner is hidden and the
				// no-content view is shown instead.
				mDateSpinner.setVisibility(View.GONE);
				getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
				hideLoading(); // NO CONTENT CASE , SO HIDE

			}
		}
	};

	// Handles the loaded tags of the event meetings.
	private ContentLoaderListener mContentLoaderTagsListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			// stop loading if there's a problem
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			hideLoading();
		}

		@Override
		public void onLoaderReset() {

		}

		@Override
		public void onLoaderFinished(ContentResponse content) {
			// Interrupts an earlier worker before the shared cursor field is replaced with the new
			// result.
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
			cursor = content.getCursor();
			// load spinner values
			if (cursor.moveToFirst()) {
				// collect the distinct tags off the UI thread
				thread = new Thread(new Runnable() {
					public void run() {
						Set<String> list = new HashSet<String>();

						do {
							String tags = cursor.getString(0);
							if (!tags.equalsIgnoreCase(""))
								list.addAll(Arrays.asList(tags.split(",")));
						} while (cursor.moveToNext());
						// The cursor is closed once it is read; if the fragment has lost its
						// activity, the spinners are left untouched.
						if (cursor != null)
							cursor.close();
						final Activity activity = getActivity();
						if (activity == null)
							return;
						activity.runOnUiThread(new Runnable() {
							public void run() {

								// Both spinners are re-enabled whether or not any tags were found.
								if (list.size() > 0) {
									settagsSpinnerValues(new ArrayList<String>(list));
									mTagsSpinner.setVisibility(View.VISIBLE);
									mView.setVisibility(View.VISIBLE);
								}

								else {

									mTagsSpinner.setVisibility(View.GONE);
									mView.setVisibility(View.GONE);
								}
								mDateSpinner.setClickable(true);
								mTagsSpinner.setClickable(true);
							}
						});

					}
				});

				thread.start();

			} else {
				// No tag rows: the tag spinner and divider are hidden and the loading view is
				// cleared.
				mTagsSpinner.setVisibility(View.GONE);
				mView.setVisibility(View.GONE);
				hideLoading();
			}
		}
	};

	/**
	 * Loads the dates of the event meetings
	 * 
	 * @param offset
	 *            Paginated results - offset=0 is the start position.
	 */
	private void loadEventDates(int offset) {
		// The result goes to mContentLoaderListener, which fills the day spinner.
		mContentLoader.execute(ContentRequestGenerator.generateEventMeetingsDatesRequest(mEventId, offset,
				DEFAULT_LIMIT));
	}

	/**
	 * Loads all tags for a given event's meetings
	 * 
	 */
	private void loadEventTags(String eventId) {
		// The result goes to mContentLoaderTagsListener, which fills the tag spinner.
		mContentLoaderTags.execute(ContentRequestGenerator.generateEventMeetingsTags(eventId));
	}

	/**
	 * Loads event meetings for a given date to be loaded
	 * 
	 * @param date
	 *            The date to load data from
	 * @param offset
	 *            Paginated results - APIs will return a limited result set as defined in the limit, offset=0 is the
	 *            start position.
	 */
	private void loadEventMeetingsForDate(String eventId, String date, int offset) {
		// Meeting rows go through the fragment's own loader and arrive in onContentChanged or
		// onError.
		execute(ContentRequestGenerator.generateEventMeetingsForDateRequest(eventId, date, offset, DEFAULT_LIMIT));
	}

	/**
	 * Loads event meetings of all dates
	 * 
	 * @param eventId
	 *            The event to load meetings of
	 */
	private void loadEventMeetingsForALLDate(String eventId) {
		// A null date with offset 0 asks for the event's meetings on every date.
		execute(ContentRequestGenerator.generateEventMeetingsForDateRequest(eventId, null, 0, DEFAULT_LIMIT));
	}

	/**
	 * Loads event meetings for a given tag to be loaded
	 * 
	 * @param tags
	 *            the tag to load data from, or null for all tags
	 */
	private void loadEventMeetingsForTagFromSQLView(String tags, String eventId) {
		// The date argument is null, so a tag filter spans all days.
		execute(ContentRequestGenerator.generateEventMeetingsForDateTag(tags, eventId, null));
	}

	/**
	 * Error path for the meetings request; the list stays hidden.
	 */
	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
		hideLoading();
	}

	@Override
	public void onContentChanged(ContentResponse content) {
		// Runs after the base adapter holds the new meetings cursor. With no rows only the loading
		// view is cleared, and the list stays GONE.
		CursorAdapter adapter = getCursorAdapter();
		if (adapter.getCount() > 0)
			showResults();
		else
			hideLoading();
		mDateSpinner.setClickable(true);
		mTagsSpinner.setClickable(true);

	}

	private void showResults() {
		mListView.setVisibility(View.VISIBLE);
		// Scrolls back to the top so a new filter result starts at its first row.
		mListView.setSelectionAfterHeaderView();
		getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
	}

	/**
	 * getView() can be null once the view is destroyed, and loader callbacks may still arrive
	 * then, hence the null checks.
	 */
	private void hideLoading() {
		final View view = getView();
		if (view != null) {
			final View loadingView = view.findViewById(R.id.loading);
			if (loadingView != null) {
				loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showLoading() {
		final View view = getView();
		if (view != null) {
			final View loadingView = view.findViewById(R.id.loading);
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills each row view by its id and returns true for the four ids handled here, so the base
	 * binder skips them; any other id returns false.
	 */
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		boolean isHandled;
		String rawValue;

		switch (view.getId()) {
		case R.id.list_item_event_meeting_title:
			rawValue = cursor.getString(columnIndex);
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(rawValue));
			isHandled = true;
			break;

		case R.id.list_item_event_room:
			rawValue = cursor.getString(columnIndex);
			// The room line is hidden when the value is null or empty.
			if (!TextUtils.isEmpty(rawValue)) {
				((TextView) view).setText("Room: " + HtmlTextUtils.stripOutHtml(rawValue));
				view.setVisibility(View.VISIBLE);
			}
			else {
				view.setVisibility(View.GONE);
			}
			isHandled = true;
			break;

		case R.id.list_item_event_meeting_time:
			// The date comes from start_date rather than the bound column. The text is that date,
			// ": ", then the range built from start_time_dsp and end_time_dsp.
			rawValue = cursor.getString(cursor.getColumnIndex("start_date"));
			rawValue = DateUtils.getEventMeetingDate(rawValue);
			String startTime = cursor.getString(columnIndex);
			String endTime = cursor.getString(cursor.getColumnIndex("end_time_dsp"));
			startTime = DateUtils.generateEventMeetingTimeRange(HtmlTextUtils.stripOutHtml(startTime),HtmlTextUtils.stripOutHtml(endTime));
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(rawValue) + ": " + startTime);
			isHandled = true;
			break;

		case R.id.list_item_event_meeting_tags:
			// Raw tags are split on commas, trimmed, de-duplicated and rejoined. "x, y,x" becomes
			// "Tags: x,y", in HashSet order rather than source order.
			rawValue = cursor.getString(cursor.getColumnIndex("tags"));
			
			String[] items = rawValue.split(",");
			
			List<String> stringsList = Arrays.asList(items);
			
			// remove duplicate tags
			HashSet<String> hashSet = new HashSet<String>();
			
			for (int i = 0; i < stringsList.size(); i++) {
			     hashSet.add(stringsList.get(i).trim());
			}
			
			ArrayList<String> tagsList = new ArrayList<String>(hashSet);
			
			StringBuilder tagsStringBuilder = new StringBuilder();
			
			for (int i = 0; i < tagsList.size(); i++) {
				tagsStringBuilder.append(tagsList.get(i));
				
				if (i < tagsList.size() - 1) {
					tagsStringBuilder.append(",");
				}
			}
			
			rawValue = tagsStringBuilder.toString();
			
			// An empty tags value splits to one empty string, rejoins as "" and hides the view; a
			// single distinct tag gets the singular label.
			if (!TextUtils.isEmpty(rawValue)) {
				if (tagsList.size() > 1) {
					((TextView) view).setText("Tags: " + rawValue);
				}
				else {
					((TextView) view).setText("Tag: " + rawValue);					
				}
				view.setVisibility(View.VISIBLE);
			}
			else {
				view.setVisibility(View.GONE);
			}
			
			isHandled = true;
			break;
			

		default:
			isHandled = false;
		}

		return isHandled;
	}

	// Set Datasource of DropDown Spinner layout
	private void setDateSpinnerValues(ArrayList<String> dates) {
		((CommonSpinnerAdapter) mDateSpinner.getAdapter()).setList(dates);
	}

	// Set Datasource of DropDown Spinner layout
	private void settagsSpinnerValues(ArrayList<String> tags) {
		// Only a list with more than one tag is sorted and given an "All Tags" entry, added after
		// sorting so it stays at position 0. A single tag appears alone.
		if (tags.size() > 1) {
			Collections.sort(tags);
			tags.add(0, "All Tags");
		}
		((CommonSpinnerAdapter) mTagsSpinner.getAdapter()).setList(tags);

	}

	/**
	 * Handles the day spinner. When a tag entry is selected (position above -1), day 0 with tag 0
	 * loads all meetings. Day 0 with a real tag loads nothing, since the tag drives the list. Any
	 * other day loads that date. When no tag entry exists, every position loads.
	 */
	@Override
	public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
		FlurryAnalyticsUtils.selectedConferenceDayButton(mEventId);

		// The display label is converted back to raw form by getEventMeetingDateRaw before it is
		// sent in the request.
		String date = ((CommonSpinnerAdapter) parent.getAdapter()).getItem(position);

		((CommonSpinnerAdapter) parent.getAdapter()).setSelected(position);
		
		if (mTagsSpinner.getSelectedItemPosition() > -1) {
			if (position == 0 && mTagsSpinner.getSelectedItemPosition() == 0) {
				showLoading();
				mListView.setVisibility(View.GONE);
				loadEventMeetingsForALLDate(mEventId);
				mDateSpinner.setClickable(false);
				mTagsSpinner.setClickable(false);
			}
			else if (position != 0) {
				mListView.setVisibility(View.GONE);
				mDateSpinner.setClickable(false);
				mTagsSpinner.setClickable(false);
				showLoading();
				loadEventMeetingsForDate(mEventId, DateUtils.getEventMeetingDateRaw(date), 0);
				
			}
		}
		else {
			if (position == 0) {
				mListView.setVisibility(View.GONE);
				mDateSpinner.setClickable(false);
				mTagsSpinner.setClickable(false);
				showLoading();
				loadEventMeetingsForALLDate(mEventId);
				

			}
			else {
				mListView.setVisibility(View.GONE);
				mDateSpinner.setClickable(false);
				mTagsSpinner.setClickable(false);
				showLoading();
				loadEventMeetingsForDate(mEventId, DateUtils.getEventMeetingDateRaw(date), 0);

			}
		}
		// a specific day resets the tag filter to its first entry
		if(mTagsSpinner.getSelectedItemPosition() > -1 && mDateSpinner.getSelectedItemPosition() != 0)
			mTagsSpinner.setSelection(0, true);
	}

	@Override
	public void onNothingSelected(IcsAdapterView<?> parent) {
		// Logs a warning only; the list is left as it was.
		Logger.w("Should never happen...");
	}

	/**
	 * Builds the details for the tapped row and opens the meeting screen with the event and
	 * meeting ids, title, room and a time string such as "date: range".
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
		String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
		String meetingId = cursor.getString(cursor.getColumnIndex("meetingId"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String room = cursor.getString(cursor.getColumnIndex("room"));
		String startDate = cursor.getString(cursor.getColumnIndex("startTime"));
		cursor.getString(cursor.getColumnIndex("endTime"));
		String startTime = cursor.getString(cursor.getColumnIndex("start_time_dsp"));// start_time_dsp holds the
                                                                                    // time for display
		String date = DateUtils.getEventMeetingDate(startDate);
		
		// This value is in seconds need conversion to miliseconds
		String tUTCOffSet = cursor.getString(cursor.getColumnIndex("utcOffset"));
		// A null or non-numeric utcOffset makes Long.parseLong throw NumberFormatException;
		// "-18000" gives -18,000,000 ms.
		long utcOffSetInSeconds = Long.parseLong(tUTCOffSet);
		long utcOffSetInMilis = utcOffSetInSeconds * MILISECONDS_IN_SECOND;
		
		String endTime = cursor.getString(cursor.getColumnIndex("end_time_dsp"));
		startTime = DateUtils.generateEventMeetingTimeRange(HtmlTextUtils.stripOutHtml(startTime),HtmlTextUtils.stripOutHtml(endTime));
		Logger.d("utcOffsetSeconds: " + utcOffSetInSeconds + ", utcOffsetMiliSeconds: " + utcOffSetInMilis);
		String fullTimeString = date.trim() + ": " + startTime;
		if(EventActivity.link != null && !EventActivity.link.equalsIgnoreCase(""))
			EventMeetingActivity.newInstance(getActivity(), eventId, meetingId, title, room, fullTimeString);
		else
			EventMeetingActivity.newInstance(getActivity(), eventId, meetingId, title, room, fullTimeString);

	}

	@Override
	public void onDestroyView() {
		// Releases the dates loader before the view is torn down.
		if (mContentLoader != null) mContentLoader.destroy();
		super.onDestroyView();
	}

	/**
	 * Ignores ArrayAdapter's own storage: count and items come from mDates, which setList
	 * replaces. Both layouts in use must contain a year_text TextView.
	 */
	private class CommonSpinnerAdapter extends ArrayAdapter<String> {

		private ArrayList<String> mDates;
		private int mSelectedPosition;
		int layout;

		public CommonSpinnerAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			layout = textViewResourceId;
			// Starts at 0, so the first entry is highlighted until setSelected is called.
			mSelectedPosition = 0;
			mDates = new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return mDates.size();
		}

		@Override
		public String getItem(int position) {
			return mDates.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layout, null);

			}

			return getCommonView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.view_year_dropdown, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.year_text);
			// Colour and gravity are set on every bind because convertView may be recycled from
			// another position. The selected row is green, and position 0, the "All" entry, is
			// centred.
			if (position == mSelectedPosition) {
			    text.setTextColor(parent.getContext().getResources().getColor(R.color.dl_signature_green));
				if (position == 0) {
					text.setGravity(Gravity.CENTER);
				}
				else{
					text.setGravity(Gravity.LEFT);
				}
			}
			else{
				text.setTextColor(parent.getContext().getResources().getColor(R.color.dl_text_color));
				if (position == 0) {
					text.setGravity(Gravity.CENTER);
				}
				else{
					text.setGravity(Gravity.LEFT);
				}
			}
			
			return getCommonView(position, convertView, parent);
		}

		private View getCommonView(int position, View convertView, ViewGroup parent) {
			
			String item = getItem(position);
			
			TextView dropdownView = (TextView) convertView.findViewById(R.id.year_text);
			dropdownView.setText(item);

			return convertView;
		}

		/**
		 * Stores the given list as is and redraws the spinner.
		 */
		public void setList(ArrayList<String> years) {
			mDates = years;
			notifyDataSetChanged();
		}

		/**
		 * Only records the position for dropdown highlighting; both listeners call it before
		 * loading.
		 */
		public void setSelected(int position) {
			mSelectedPosition = position;
		}

	}

	/**
	 * Click listener that makes the day spinner visible.
	 */
	public View.OnClickListener allDateClickListner = new View.OnClickListener() {
		public void onClick(View v) {
			mDateSpinner.setVisibility(View.VISIBLE);
		}
	};

}
