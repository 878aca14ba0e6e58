/*
 * Base for top-level screens that have a navigation drawer, a search action and a shared image
 * loader. onCreate builds the DrawerManager and picks the first drawer section: HOME on a fresh
 * launch, or the position given in the launching intent's extras. Later lifecycle callbacks pass
 * drawer work to the DrawerManager (state sync, configuration changes, option taps). A Flurry
 * session is opened in onStart and closed in onStop. Subclasses reach the ImageLoader through
 * getImageLoader, and it is destroyed in onDestroy.
 */
package com.sybera.dl.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sybera.dl.R;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.telrelor.commons.Logger;
import com.xtremelabs.imageutils.ImageLoader;

public class BaseMainActivity extends SherlockFragmentActivity {

	/**
	 * Protected so that subclasses can drive the drawer directly.
	 */
	protected DrawerManager mDrawerManager;

	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d("MainActivity - onCreate");
		super.onCreate(savedInstanceState);
		setupActionBar();

		mDrawerManager = new DrawerManager(this, "ACM Digital Library");
		// One loader per activity instance; it is released in onDestroy.
		mImageLoader = ImageLoader.buildImageLoaderForActivity(this);
		
        // Defaulting to home screen on first start
		Intent callingIntent = getIntent();
        // HOME is chosen only when there are no extras and no saved state. After a rotation
        // savedInstanceState is non-null, so the section already shown is not reset to HOME.
        if (callingIntent.getExtras() == null && savedInstanceState == null) {
            mDrawerManager.selectDrawerItem(DrawerManager.DrawerSection.HOME.ordinal(), true);
        }
        
        // Check if the activity was opened through an intent with a section
        if(callingIntent != null && callingIntent.getExtras() != null) {
	        // The extra is a drawer position such as DrawerSection.HOME.ordinal(). The sentinel -1
	        // marks a missing extra, so a requested position of 0 is still honoured.
	        int sectionPosition = getIntent().getIntExtra(BaseExtras.UP_ACTION_MAIN_SECTION_POSITION, BaseExtras.DEFAULT_INT_VALUE);
	        if(sectionPosition != BaseExtras.DEFAULT_INT_VALUE){
	        	Logger.d("from intent - section:"+sectionPosition);
	            mDrawerManager.selectDrawerItem(sectionPosition, true);
	        }
        }

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, not just at creation.
		GeneralUtils.setActionBarTitleTypeface(this);
	}

    /**
     * Get action bar and toggle on up navigation
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.main_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		final MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		// Ties the SearchView to this activity's searchable configuration through SearchManager,
		// so a submitted query goes through the system search mechanism.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		// collapse the search view after submit, so that next time it is
		// in the collapsed state ready to search again
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchItem.collapseActionView();
				// Returning false lets the SearchView still carry out its default submit handling
				// after the collapse.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// nothing, don't care what user text is
				return false;
			}
		};
		searchView.setOnQueryTextListener(queryTextListener);
		GeneralUtils.setSearchViewTypefaceColor(searchView, this, getResources().getString(R.string.search_hint));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// try drawer
		if (mDrawerManager.selectOptionItem(item)) {
			return true;
		}

		// nope, drawer's didn't handle this (not a drawer icon tap)
		switch (item.getItemId()) {
		case R.id.search:
			FlurryAnalyticsUtils.selectedSearchButton();
			// found search, so close the drawers
			mDrawerManager.closeDrawer();
			// After the drawers close, the tap still goes on to the superclass handler below.
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and state restoration have finished, so DrawerManager syncs against
		// the restored state.
		mDrawerManager.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerManager.changeConfiguration(newConfig);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    FlurryAnalyticsUtils.startSession(this);
	}

	@Override
	protected void onStop() {
	    // The session is ended before super.onStop, mirroring onStart, which starts it after
	    // super.onStart.
	    FlurryAnalyticsUtils.endSession(this);
	    super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The null check guards teardown if onCreate did not get as far as creating the loader.
		if (mImageLoader != null) {
			mImageLoader.destroy();
		}

		super.onDestroy();
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
    /**
     * Intent key and sentinel value for screens that navigate back up to this activity and ask for
     * a drawer section.
     */
    public class BaseExtras {
        public static final String UP_ACTION_MAIN_SECTION_POSITION = "section_position";

        public static final int DEFAULT_INT_VALUE = -1;
    }
}
