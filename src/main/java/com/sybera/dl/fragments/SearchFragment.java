/*
 * Shows a paged list of keyword search results and opens the item a user taps. A query stored by
 * setQueryString, or one already held when the fragment starts, goes to sendRequest, which resets
 * to the first page, shows the full-screen spinner and calls loadSearchResults. Later pages come
 * through the scroll listener's onRequestMore with a larger offset. Each request combines the
 * query, the conference ID and the host activity's full-text filter. Results arrive in
 * onContentChanged, which switches between the list, the footer spinner and the empty view, while
 * setViewValue fills each row's three text lines based on the row's "type" column; the host must
 * be a SearchActivity because getActivity() is cast to it.
 */
package com.sybera.dl.fragments;

import java.util.Calendar;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.SearchActivity;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.listeners.SearchInfiniteScrollListener;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

/**
 * A fragment that displays results returned from a keyword search. It has a
 * 'Filters' button that brings up the search filter options.
 */

public class SearchFragment extends BaseLoaderAdapterSupportFragment implements
		AdapterView.OnItemClickListener {
	private static final int DEFAULT_LIMIT = 30;
	private static final int INITIAL_OFFSET = 0;
	private static final String SPACE_SEPARATOR = " ";

	/**
	 * Paired by index with VIEW_IDS (title with the top line, subtitle with the middle line,
	 * issueDsp with the bottom line), but setViewValue chooses each view's real text from the row
	 * type and reads other columns as well.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
			"title", "subtitle",
			"issueDsp", };
	private static final int[] VIEW_IDS = new int[] {
			R.id.list_item_search_top_line, R.id.list_item_search_middle_line,
			R.id.list_item_search_bottom_line };

	private View mLoadingView;
	private ListView mSearchList;
	private SearchInfiniteScrollListener mScrollListener;
	private String mQueryString;
	/**
	 * True while the first page of a query is shown and false once the scroll listener asks for
	 * more; onContentChanged scrolls back to the top only while it is true.
	 */
	private boolean mFirstSearch = true;

	/**
	 * Callbacks from the infinite scroll listener; it is created before getCreateView so the
	 * listener built there can hold it.
	 */
	private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {

		@Override
		public void onRequestMore(int offset) {
			// Cleared before loading so that appending a page does not make onContentChanged jump
			// the list back to its first row.
			mFirstSearch = false;
			loadSearchResults(offset);
		}

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			// Hides the spinner with id "loading" in the root view so it does not keep spinning
			// after an error.
			View loadingView = getView().findViewById(R.id.loading);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAllResultsLoaded() {
			View loadingView = getView().findViewById(R.id.loading);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Sent with every search and empty by default; setconferenceID ignores empty values, so once
	 * it is set it can be replaced but not cleared.
	 */
	String conferenceID = "";

	@Override
	public View getCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_list,
				container, false);
		mSearchList = (ListView) rootView.findViewById(R.id.search_list);

		// Attach the Infinite Scroll Listener to this list
		mScrollListener = new SearchInfiniteScrollListener(mScrollLoadListener,
				this);
		// The scroll listener is created per view and released in onDestroyView.
		mSearchList.setOnScrollListener(mScrollListener);

		// Inflate the view once.
		mLoadingView = inflater.inflate(R.layout.loading_item, null);
		mLoadingView.setOnClickListener(null);
		// Add the loading footer
		mSearchList.addFooterView(mLoadingView);
		// Attach the item click listener to this list
		mSearchList.setOnItemClickListener(this);
		Button searchFilterButton = (Button) rootView
				.findViewById(R.id.search_filter_button);
		searchFilterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlurryAnalyticsUtils.selectedSearchFilterButton();
				((SearchActivity) getActivity()).showSearchFilterOptions();
			}
		});
		return rootView;
	}

	@Override
	public void onStart() {
		FlurryAnalyticsUtils.onSearchScreen();
		super.onStart();
		// Re-runs the stored query from offset 0 each time the fragment starts, so returning to
		// the screen refreshes the results.
		if (!TextUtils.isEmpty(mQueryString)) {
			sendRequest();
		}
	}

	public void setQueryString(String query) {
		// query must not be null; a blank or whitespace-only query is ignored and the previous one
		// is kept. If the fragment is not resumed yet, the query is only stored and onStart sends
		// it.
		String q = query.trim();
		if (!TextUtils.isEmpty(q)) {
			mQueryString = q;
			if (isResumed()) {
				sendRequest();
			}
		}
	}
	
	public void setconferenceID(String conferenceID){
		if(!TextUtils.isEmpty(conferenceID)){
			this.conferenceID = conferenceID;
		}
	}

	private void sendRequest() {
		// A new query counts as a first search, so its first result set scrolls the list to the
		// top.
		mFirstSearch = true;
		// Before submitting the query set infinite scroll to loading state.
		mScrollListener.setLoading(true);
		// Loading message will be shown only for first search
		View view = getView();
		// The list stays hidden behind the initial spinner until showResults runs in
		// onContentChanged; the footer spinner is hidden so only one loading indicator shows.
		view.findViewById(R.id.search_list).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.loading_initial).setVisibility(View.VISIBLE);
		view.findViewById(R.id.loading).setVisibility(View.GONE);
		loadSearchResults(INITIAL_OFFSET);
	}

	/**
	 * Creates the search request for the given offset and executes it.
	 */
	private void loadSearchResults(int offset) {
		// Show the loading footer
		showInfiniteLoading(true);
		// Hides any earlier empty-state message before the new page loads.
		getView().findViewById(R.id.no_content).setVisibility(View.GONE);
		SearchParameters params = getSearchParameters();
		params.setOffset(offset);
		// The base class runs the request; results come back through onContentChanged, and
		// failures through onError.
		execute(ContentRequestGenerator.generateSearchResultRequest(params));
	}

	private SearchParameters getSearchParameters() {
		SearchParameters params = new SearchParameters();
		params.setSearchString(mQueryString);
		params.setConferenceID(conferenceID);
		// The filter is read again for every page, so a filter change affects any page loaded
		// after it.
		SearchActivity.SearchFilterOptions filters = ((SearchActivity) getActivity())
				.getSearchFilterOptions();
		params.setHasFullText(filters.getHasFullText());
		return params;
	}

	/**
	 * Asks the scroll listener to query the total number of results to
	 * infinitely scroll through.
	 */

	private void retrieveTotalRecords() {
		// No offset is set here; only the query, conference and filter are passed for the total
		// count.
		SearchParameters params = getSearchParameters();
		mScrollListener.executeSearchQuery(params);
	}

	private void showLoadingSpinner() {
		View view = getView();
		view.findViewById(R.id.no_content).setVisibility(View.GONE);
		view.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		// Show a DIVIDER
		mSearchList.setFooterDividersEnabled(true);
	}

	/**
	 * Sets both the footer and its inner "loading" child, so the footer takes no space when
	 * hidden.
	 */
	private void showInfiniteLoading(boolean visibility) {
		// Show a DIVIDER
		mSearchList.setFooterDividersEnabled(true);
		mLoadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		mLoadingView.findViewById(R.id.loading).setVisibility(
				visibility ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(RestError error) {
		// Hides both spinners, then passes the error to the scroll listener's error path, which
		// also hides the "loading" spinner.
		GeneralUtils.handleContentLoaderError(getActivity(), error);
		hideLoadingSpinner();
		mScrollLoadListener.onError(error);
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
		return R.layout.list_item_search;
	}

	@Override
	protected int getAdapterViewId() {
		return R.id.search_list;
	}

	@Override
	public void onContentChanged(ContentResponse response) {
		// Only logged; the branches below use the adapter's count instead.
		int count = response.getCursor().getCount();
		Logger.d("Content changed!: " + count);

		CursorAdapter adapter = getCursorAdapter();
		// Retrieve the Total Number of Records to Infinitely Scroll through.
		retrieveTotalRecords();

		// With rows present the list is made visible; with none, the no_content view appears and
		// the list stays invisible from sendRequest.
		if (adapter.getCount() > 0) {
			showResults();

			// While a remote fetch is still running, the loading state and spinners stay on
			// because more rows may arrive in a later call.
			if (!response.isExecutingRemote()) {
				// If no remote operations are executing then this is the final
				// response!
				// Indicate that the infinite scroll has finished!
				mScrollListener.setLoading(false);
				hideLoadingSpinner();
				showInfiniteLoading(false);
			}
		} else {
			hideLoadingSpinner();
			showNoContentView();
		}
		

		// Posted on the list's queue with a 100 ms delay instead of being called directly; it runs
		// only for the first page of a query.
		if (mFirstSearch) {
			mSearchList.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSearchList.setSelectionAfterHeaderView();
				}
			}, 100);
		}
	}

	private void showNoContentView() {
		getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
	}

	private void hideLoadingSpinner() {
		View view = getView();
		view.findViewById(R.id.loading).setVisibility(View.GONE);
		view.findViewById(R.id.loading_initial).setVisibility(View.GONE);
		// Remove the DIVIDER
		mSearchList.setFooterDividersEnabled(false);
	}

	private void showResults() {
		getView().findViewById(R.id.search_list).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Called for each bound view in a row; the row's type picks the layout of all three lines,
		// and true is always returned so every view counts as handled here.
		String type = cursor.getString(cursor
				.getColumnIndex("type"));

		// Types are tested in order: publication, issue, article, then table-of-contents-only; any
		// other type shows only the title.
		if (DlNodeUtils.isPublicationViewType(type)) {

			setPublicationViewItem(view, cursor);

		} else if (DlNodeUtils.isIssueViewType(type)) {

			setIssueViewItem(view, cursor);

		} else if (DlNodeUtils.isArticleViewType(type)) {

			setArticleViewItem(view, cursor);

		} else if (DlNodeUtils.isTocOnlyViewType(type)) {

			setProceedingViewItem(view, cursor);

		} else {
			Logger.e("no such type: " + type);

			switch (view.getId()) {
			case R.id.list_item_search_top_line:
				String titleString = cursor.getString(cursor
						.getColumnIndex("title"));
				((TextView) view)
						.setText(HtmlTextUtils.stripOutHtml(titleString));
				break;
			case R.id.list_item_search_middle_line:
			case R.id.list_item_search_bottom_line:
				view.setVisibility(View.GONE);
				break;
			}
		}
		return true;
	}

	private void setProceedingViewItem(View view, Cursor cursor) {
		// Each branch sets visibility explicitly because a reused row view may have been hidden by
		// a row of another type.
		switch (view.getId()) {
		case R.id.list_item_search_top_line:
			view.setVisibility(View.VISIBLE);
			String titleString = cursor.getString(cursor
					.getColumnIndex("title"));
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(titleString));
			break;
		case R.id.list_item_search_middle_line:
			view.setVisibility(View.VISIBLE);

			String secondLineString = "";
			String parentTitle = cursor.getString(cursor
					.getColumnIndex("acronym"));
			String pubDate = cursor.getString(cursor
					.getColumnIndex("pubDate"));
			// The middle line is the acronym plus the year in brackets, for example acronym "X"
			// with a 2015 date gives "X (2015)", and an empty acronym gives "(2015)".
			int year = DateUtils.convertTimeStampToCalendar(pubDate).get(
					Calendar.YEAR);
			if (!TextUtils.isEmpty(parentTitle)) {
				secondLineString = parentTitle + SPACE_SEPARATOR;
			}
			((TextView) view)
					.setText(HtmlTextUtils.stripOutHtml(secondLineString + "("
							+ Integer.toString(year) + ")"));
			break;
		case R.id.list_item_search_bottom_line:
			view.setVisibility(View.VISIBLE);

			String authors = cursor.getString(cursor
					.getColumnIndex("authors_dsp"));
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(authors));
			break;
		}
	}

	private void setArticleViewItem(View view, Cursor cursor) {
		switch (view.getId()) {
		case R.id.list_item_search_top_line:
			view.setVisibility(View.VISIBLE);
			String titleString = cursor.getString(cursor
					.getColumnIndex("title"));
			String subtitleString = cursor.getString(cursor
					.getColumnIndex("subtitle"));
			// The subtitle is stripped of HTML before the emptiness check, so one that holds only
			// tags is dropped: "Foo" with "<i></i>" shows "Foo", and "Foo" with "Bar" shows "Foo:
			// Bar".
			subtitleString = HtmlTextUtils.stripOutHtml(subtitleString);
			if (!TextUtils.isEmpty(subtitleString)) {
				titleString = titleString + ": " + subtitleString;
			}
			String displayedArticleTitle = HtmlTextUtils
					.stripOutHtml(titleString);
			if (!TextUtils.isEmpty(displayedArticleTitle)) {
				((TextView) view).setText(displayedArticleTitle);
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		case R.id.list_item_search_middle_line:
			String secondLineString = "";
			// This line indicates the name of the journal article is published
			// under and the year of publication.
			String parentTitle = cursor.getString(cursor
					.getColumnIndex("parentTitle"));
			String pubDate = cursor.getString(cursor
					.getColumnIndex("pubDate"));
			((TextView) view).setText("");
			if (pubDate != null) {
				// Same format as the proceedings line: the parent title, a space, then the year in
				// brackets.
				int year = DateUtils.convertTimeStampToCalendar(pubDate).get(
						Calendar.YEAR);
				if (!TextUtils.isEmpty(parentTitle)) {
					secondLineString = parentTitle + SPACE_SEPARATOR;
				}

				String displayedParentTitle = HtmlTextUtils
						.stripOutHtml(secondLineString + "("
								+ Integer.toString(year) + ")");
				if (!TextUtils.isEmpty(displayedParentTitle)) {
					((TextView) view).setText(displayedParentTitle);
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.list_item_search_bottom_line:
			String authors = cursor.getString(cursor
					.getColumnIndex("authors_dsp"));
			((TextView) view).setText("");
			if (!TextUtils.isEmpty(authors)) {
				view.setVisibility(View.VISIBLE);
				((TextView) view)
						.setText(HtmlTextUtils.stripOutHtml(authors));
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		}
	}

	private void setIssueViewItem(View view, Cursor cursor) {
		// Issues show the issue display text first and the title below it; the bottom line is
		// hidden.
		switch (view.getId()) {
		case R.id.list_item_search_top_line:
			view.setVisibility(View.VISIBLE);
			String issueDspString = cursor.getString(cursor
					.getColumnIndex("issueDsp"));
			((TextView) view)
					.setText(HtmlTextUtils.stripOutHtml(issueDspString));
			break;
		case R.id.list_item_search_middle_line:
			view.setVisibility(View.VISIBLE);
			String title = cursor.getString(cursor
					.getColumnIndex("title"));
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(title));
			break;
		case R.id.list_item_search_bottom_line:
			view.setVisibility(View.GONE);
			break;
		}
	}

	private void setPublicationViewItem(View view, Cursor cursor) {
		// Publications show only their title; both lower lines are hidden.
		switch (view.getId()) {
		case R.id.list_item_search_top_line:
			view.setVisibility(View.VISIBLE);
			String title = cursor.getString(cursor
					.getColumnIndex("title"));
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(title));
			break;
		case R.id.list_item_search_middle_line:
			view.setVisibility(View.GONE);
			break;
		case R.id.list_item_search_bottom_line:
			view.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adaptorView, View clickedView,
			int position, long id) {
		// The adapter view's item at this position is a cursor already moved to that row, so each
		// column below is read from the tapped result.
		Cursor cursor = (Cursor) adaptorView.getItemAtPosition(position);
		String type = cursor.getString(cursor
				.getColumnIndex("type"));
		String objectId = cursor.getString(cursor
				.getColumnIndex("objectId"));
		String title = cursor.getString(cursor
				.getColumnIndex("title"));
		String typeDsp = cursor.getString(cursor
				.getColumnIndex("typeDsp"));
		String pubDateString = cursor.getString(cursor
				.getColumnIndex("pubDate"));
		String parentTitle = cursor.getString(cursor
				.getColumnIndex("parentTitle"));
		String parentId = cursor.getString(cursor
				.getColumnIndex("parentId"));
		String parentType = cursor.getString(cursor
				.getColumnIndex("parentType"));
		String parentTypeDsp = cursor.getString(cursor
				.getColumnIndex("parentTypeDsp"));
		String subtitle = cursor.getString(cursor
				.getColumnIndex("subtitle"));
		String acronym = cursor.getString(cursor
				.getColumnIndex("acronym"));
		// The row's columns are copied into a DlNode, and DlNodeUtils.startDlNodeActivity opens
		// the detail screen for that node.
		DlNode dlNode = new DlNode(objectId, type, typeDsp, title,
				pubDateString, parentTitle, parentType, parentTypeDsp,
				parentId, acronym, subtitle);
		DlNodeUtils.startDlNodeActivity(getActivity(), dlNode);
	}

	@Override
	public void onDestroyView() {
		// Releases the scroll listener built in getCreateView before the base class tears down the
		// view; a new one is made when the view is created again.
		if (mScrollListener != null) {
			mScrollListener.destroy();
		}
		super.onDestroyView();
	}
}
