/*
 * Inflates main_menu into the action bar of every subclass and wires its search item to the
 * platform SearchManager, so a subclass supplies only its own screen.
 */
package com.sybera.dl.fragments;

import android.app.SearchManager;
import android.content.Context;

import com.sybera.dl.R;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

/**
 * BaseFragmentActivity with the search action in its action bar. Submitting a query starts the
 * search described by this activity's searchable info.
 */
public abstract class BaseSearchableFragmentActivity extends BaseFragmentActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// main_menu must contain an item with id search whose action view is an ActionBarSherlock
		// SearchView; otherwise the cast or the next call fails.
		final MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		// Reads the searchable configuration declared for this activity's component. Without one,
		// getSearchableInfo returns null and the view has no search to launch.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Collapsed so the view is ready for the next search; false keeps the default
				// submit, which starts the search.
				searchItem.collapseActionView();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing triggers nothing extra; false leaves the change to the view's own
				// handling.
				return false;
			}
		});
		GeneralUtils.setSearchViewTypefaceColor(searchView, this, getResources().getString(R.string.search_hint));

		// The base class still gets to add its own items after the search item.
		return super.onCreateOptionsMenu(menu);
	}
}
