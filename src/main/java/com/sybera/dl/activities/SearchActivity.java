/*
 * Hosts a search results fragment and a search filter fragment that take turns in one container,
 * each found again by its tag. A search intent, or text submitted in the action bar search view,
 * is kept in mQuery and handed to the results fragment. When EventActivity's static conference id
 * is non-empty, it goes to the fragment too. The filter state lives in a SearchFilterOptions
 * object owned by the activity and exposed through public getters and setters. Saved state records
 * only whether the filter fragment was present, so a recreated activity can rebuild that fragment.
 */
package com.sybera.dl.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.SearchFilterFragment;
import com.sybera.dl.fragments.SearchFragment;
import com.sybera.dl.models.adapter.FilterOptionRow;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.SearchView;
import com.telrelor.commons.Logger;

import java.util.ArrayList;

public class SearchActivity extends BaseFragmentActivity {

	/**
	 * Set only once onCreateOptionsMenu has run; performSearch reads the new query text from it.
	 */
	private SearchView mSearchView;
	/**
	 * Last accepted query, from a search intent or from a submit in the search view;
	 * onCreateOptionsMenu copies it back into the view.
	 */
	private String mQuery;
	private SearchFilterOptions mOptions;
	/**
	 * Fragment tags and a bundle key; the list and the filter share
	 * R.id.fragment_search_container, so at most one of them is shown there.
	 */
	private static final String SEARCH_LIST = "search_list";
	private static final String SEARCH_FILTER = "search_filter";
	private static final String SEARCH_FILTER_OPENED = "search_filter_up";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The options are rebuilt on every creation; their checked state is not written to the
		// saved bundle.
		setFilterOptions();

		// check intent
		Intent intent = getIntent();
		handleIntent(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
    	GeneralUtils.setActionBarTitleTypeface(this);
	}

	private void setFilterOptions() {
		mOptions = new SearchFilterOptions();
	}

	/*
	 * ================================= Start Intent Handling
	 */

	@Override
	protected void onNewIntent(Intent intent) {
		// Only swaps the intent that getIntent returns; nothing is searched here.
		setIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Only ACTION_SEARCH intents act. For example, a query "sorting" sets mQuery, the
		// fragment's query and the action bar title to "sorting", while an empty query leaves all
		// three unchanged.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			SearchFragment searchFragment = setSearchFragment();

			// seach-in:
			if (EventActivity.STATIC_CONFERENCE_ID != null
					&& !TextUtils
							.isEmpty(EventActivity.STATIC_CONFERENCE_ID)) {
				searchFragment
						.setconferenceID(EventActivity.STATIC_CONFERENCE_ID);
			}

			String query = intent.getStringExtra(SearchManager.QUERY);
			if (!TextUtils.isEmpty(query)) {
				mQuery = query;
				searchFragment.setQueryString(query);

				ActionBar actionbar = getSupportActionBar();
				actionbar.setTitle(query);
			}
		}

	}

	// ================================ End Intent Handling ====================

	/*
	 * ================================= Start Search List Fragment Stuff
	 */

	private SearchFragment setSearchFragment() {
		// Returns the results fragment found by the SEARCH_LIST tag, or a new one, and puts it in
		// the container unless it is already showing.
		FragmentManager fm = getSupportFragmentManager();

		SearchFragment searchFragment = (SearchFragment) fm
				.findFragmentByTag(SEARCH_LIST);

		if (searchFragment == null) {
			Logger.d("Search - searchFragment NEW");
			// No fragment with this tag exists yet, so a new one is created and placed.
			searchFragment = new SearchFragment();
			replaceSearchFragment(searchFragment);

		} else if (searchFragment.isVisible() && searchFragment.isAdded()
				&& searchFragment.isResumed()) {
			// Already visible, added and resumed, so no transaction is needed.
			Logger.d("same fragment....");
		} else {
			// Exists but is not showing, for example after the filter fragment replaced it, so it
			// is put back.
			Logger.d("Search - searchFragment OLD");
			replaceSearchFragment(searchFragment);
		}
		int count = fm.getBackStackEntryCount();
		Logger.d("getBackStackEntryCount() -- setSearchFragment(): " + count);

		return searchFragment;
	}

	private void replaceSearchFragment(SearchFragment searchFragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// replace drops whatever sits in the container, the filter fragment included, and tags
		// this fragment so later lookups find it; the step is not added to the back stack.
		ft.replace(R.id.fragment_search_container, searchFragment, SEARCH_LIST);
		// commit is applied later, so callers set the query and conference id on the returned
		// instance even if it is not attached yet.
		ft.commit();
	}

	@Override
	public void onBackPressed() {

		FragmentManager fm = getSupportFragmentManager();
		fm.getBackStackEntryCount();

		// conduct default behavior for Back button press
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// checking whether or not fragment is currently opened, to instantiate
		// again, if previously opened

		boolean searchFilterOpened = false;
		// The filter fragment counts as open whenever a fragment with its tag is in the manager.
		if( getSupportFragmentManager().findFragmentByTag(SEARCH_FILTER) != null){
			searchFilterOpened = true;
		}
		outState.putBoolean(SEARCH_FILTER_OPENED,searchFilterOpened);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// if fragment was opened when view is being recreated, need to re-open
		// it
		Boolean searchFilterOpened = savedInstanceState
				.getBoolean(SEARCH_FILTER_OPENED);
		// getBoolean gives false when the key is missing. When the filter was open, both tagged
		// fragments are removed and a fresh filter fragment is shown with a new back-stack entry.
		if (searchFilterOpened) {
			removeFragmentByTag(SEARCH_LIST);
			removeSearchFilter();
			showSearchFilterOptions();
		}
	}

	// ================================ End Search List Fragment Interface
	// ====================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options menu from XML
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.search, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The SearchView is the action view of the menu's search item; its searchable info comes
		// from this activity's component.
		mSearchView = (SearchView) menu.findItem(R.id.search).getActionView();
		mSearchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		// Not iconified, so the text field shows at once instead of only an icon.
		mSearchView.setIconified(false);
		mSearchView
				.setOnQueryTextListener(new com.actionbarsherlock.widget.SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						Logger.d("onQueryTextSubmit()");
						performSearch();
						// Returning false leaves the view's own submit handling in place after
						// performSearch runs.
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						return false;
					}
				});
		
		GeneralUtils.setSearchViewTypefaceColor(mSearchView, this, getResources().getString(R.string.search_hint));
		
		// Restores a known query, such as one from the launching intent, into the field without
		// submitting it (false), then drops focus.
		if (!TextUtils.isEmpty(mQuery)) {
			mSearchView.performClick();
			mSearchView.setQuery(mQuery, false);
			mSearchView.clearFocus();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * If there was already a previous search, pass the new query to
	 * SearchFragment to perform new search
	 */
	public void performSearch() {

		// mQuery here is the earlier query; the new text is read from the search view below.
		if (TextUtils.isEmpty(mQuery)) {
			return;
		}

		// if search filter is viewable, remove it
		removeFragmentByTag(SEARCH_FILTER);

		// Needs mSearchView, so this runs only after the options menu was created.
		mQuery = mSearchView.getQuery().toString();
		Logger.d("perform search: " + mQuery);

		// Brings the results fragment back into the container if the filter had replaced it.
		SearchFragment searchFragment = setSearchFragment();
		searchFragment.setQueryString(mQuery);

		if (EventActivity.STATIC_CONFERENCE_ID != null
				&& !TextUtils.isEmpty(EventActivity.STATIC_CONFERENCE_ID)) {
			searchFragment
					.setconferenceID(EventActivity.STATIC_CONFERENCE_ID);
		}

	}

	// =========================== End SearchView.OnQueryTextListener stuff
	// ==========================

	/*
	 * ================================= Start Search Filter Fragment Stuff
	 */
	public void showSearchFilterOptions() {

		// Removes any filter fragment still present, then shows a new one in place of the results
		// list.
		FragmentManager fm = getSupportFragmentManager();

		SearchFilterFragment filterFragment = (SearchFilterFragment) fm
				.findFragmentByTag(SEARCH_FILTER);

		if (filterFragment != null) {
			Logger.d("Search - filterFragment REMOVE previous");

			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(filterFragment).commit();
		}

		FragmentTransaction ft = fm.beginTransaction();
		SearchFilterFragment searchFilterFragment = new SearchFilterFragment();

		Logger.d("Search - filterFragment REPLACE");
		ft.replace(R.id.fragment_search_container, searchFilterFragment,
				SEARCH_FILTER);
		// Back-stack entry named SEARCH_FILTER, so Back or popBackStack reverses this replace and
		// brings the list back.
		ft.addToBackStack(SEARCH_FILTER);
		ft.commit();

		// The pending commit may not be applied yet, so the count logged can leave out this entry.
		int count = fm.getBackStackEntryCount();
		Logger.d("getBackStackEntryCount(): " + count);
	}

	public SearchFilterOptions getSearchFilterOptions() {
		return mOptions;
	}

	/**
	 * The options hold a single row, and isChecked is written to its full-text flag.
	 */
	public void setSearchFilterOptions(int position, boolean isChecked) {
		mOptions.setHasFullText(isChecked);
	}

	public ArrayList<FilterOptionRow> getSearchOptionsList() {
		// Returns the same list the options object holds, so changes to its rows change the stored
		// options.
		return mOptions.getOptionsList();
	}

	// ================================ End Search Filter Fragment Interface
	// ====================

	/*
	 * ================================= Start Up Navigation Implementation
	 */

	@Override
	public UpNavigationType getUpNavigationType() {
		// Up navigation behaves like Back for this screen.
		return UpNavigationType.BACK;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	public void getUpIntentExtras(Intent upIntent) {
		// do nothing

	}

	@Override
	public boolean needToSkipLevel() {
		return false;
	}

	// ================================ End Up Navigation Implementation
	// ====================

	private void removeFragmentByTag(String tag) {
		// Does nothing when no fragment has the tag; the removal is not placed on the back stack.
		FragmentManager fm = getSupportFragmentManager();

		Fragment fragment = fm.findFragmentByTag(tag);

		if (fragment != null) {
			Logger.d("Search - listFragment REMOVE previous");

			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment).commit();
		}
	}

	/**
	 * Removes the search filter fragment and pops the back stack
	 */
	public void removeSearchFilter() {
		// After the filter is removed, the pop reverses the newest back-stack transaction, which
		// showSearchFilterOptions adds.
		removeFragmentByTag(SEARCH_FILTER);
		getSupportFragmentManager().popBackStack();

	}

	/**
	 * Helper object for Filter options. Each item keeps track of whether or not
	 * a checkbox is checked
	 * 
	 */
	public class SearchFilterOptions {
		/**
		 * Rows are read by the enum ordinal of each filter option, so list order must follow enum
		 * order; with one row, HAS_FULL_TEXT must have ordinal 0.
		 */
		private ArrayList<FilterOptionRow> mOptionsList;

		public SearchFilterOptions() {
			mOptionsList = new ArrayList<FilterOptionRow>();
			// The full-text option starts unchecked.
			mOptionsList.add(new FilterOptionRow(
					SearchFilterFragment.FilterOptions.HAS_FULL_TEXT.getValue(), false));
		}

		public ArrayList<FilterOptionRow> getOptionsList() {
			return mOptionsList;
		}

		public void setHasFullText(boolean hasFullText) {
			FilterOptionRow savedObject = mOptionsList
					.get(SearchFilterFragment.FilterOptions.HAS_FULL_TEXT.ordinal());
			savedObject.setChecked(hasFullText);
		}

		public boolean getHasFullText() {
			// Reads the same row that setHasFullText writes.
			return mOptionsList.get(SearchFilterFragment.FilterOptions.HAS_FULL_TEXT.ordinal())
					.getChecked();
		}
	}
}// end Search Activity class
