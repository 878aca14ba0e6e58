/*
 * Shows a profile as three swipeable pages with matching action bar tabs, and fills in the
 * profile's display name from a content loader. The profile id comes from the launch intent and is
 * read again each time it is needed. Pager and tabs keep each other in step: swiping selects the
 * tab, and selecting a tab moves the pager and logs the tab to analytics. The loader runs once in
 * onCreate, and its listener writes the name into profile_name.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.BaseSearchableFragmentActivity;
import com.sybera.dl.fragments.ProfileArchiveFragment;
import com.sybera.dl.fragments.ProfileColleagueFragment;
import com.sybera.dl.fragments.ProfileInfoFragment;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class ProfileActivity extends BaseSearchableFragmentActivity implements ActionBar.TabListener {

	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will display the object collection.
	 */
	private ViewPager mViewPager;
	
	private ContentLoader mContentLoader;

	/**
	 * Results arrive through this listener; errors go to the shared handler, and a reset needs no
	 * cleanup.
	 */
	private ContentLoaderListener mContentLoaderListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(ProfileActivity.this, error);
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			// Only the first row is used; an empty cursor leaves the name view unchanged.
			if (cursor.moveToFirst()) {
				String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
				((TextView) findViewById(R.id.profile_name)).setText(HtmlTextUtils.stripOutHtml(displayName));
			}
		}
	};
	
	public final static void newInstance(Context context, String id) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra(Extras.PROFILE_ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the adapter that will return a fragment for each of the three
		// primary sections
		// of the app.
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), getProfileId());
		setActionBarTab();

		// Runs after setActionBarTab, which sets a different title, so this is the title that
		// shows.
		getSupportActionBar().setTitle(R.string.profile);
		
		mContentLoader = ContentLoaderFactory.generateContentLoader(this, mContentLoaderListener);
		// The request is built from the intent's profile id.
		mContentLoader.execute(ContentRequestGenerator.generateProfileItem(getProfileId()));
		
	}

	private void setActionBarTab() {
		// Set up the action bar.
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.article));

		// Specify that we will be displaying tabs in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Set up the ViewPager, attaching the adapter and setting up a listener
		// for when the
		// user swipes between sections.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// The pager is assigned before any tab is added, since onTabSelected uses mViewPager when
		// a tab is selected.
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
		// With three tabs the limit is 3, so every page stays alive instead of being rebuilt when
		// the user moves two tabs away.
		mViewPager.setOffscreenPageLimit(Tabs.values().length);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// When swiping between different app sections, select the
				// corresponding tab.
				// We can also use ActionBar.Tab#select() to do this if we have
				// a reference to the
				// Tab.
				actionBar.setSelectedNavigationItem(position);
			}
		});

		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < mAppSectionsPagerAdapter.getCount(); i++) {
			// Custom Tab code
			ActionBar.Tab tab = actionBar.newTab();
			tab.setCustomView(R.layout.action_tab);

			View tabView = tab.getCustomView();
			ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_icon);
			TextView textView = (TextView) tabView.findViewById(R.id.tab_text);

			// Tab i uses the enum constant at index i, the same index the adapter uses for page i,
			// so each tab stays paired with its page.
			int drawableId = Tabs.values()[i].getDrawableId();
			String tabText = Tabs.values()[i].toDisplayString();

			iconView.setImageDrawable(getResources().getDrawable(drawableId));

			textView.setText(tabText);

			tab.setTabListener(this);
			actionBar.addTab(tab);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// The tab position is also the page index and the Tabs index.
		FlurryAnalyticsUtils.onProfileTab(getProfileId(), Tabs.values()[tab.getPosition()].toDisplayString());
		mViewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public UpNavigationType getUpNavigationType() {
		return UpNavigationType.BACK;
	}

	@Override
	public void getUpIntentExtras(Intent upIntent) {
	}

	public String getProfileId() {
		// getExtras returns null when the intent has no extras, so this needs the intent from
		// newInstance.
		return getIntent().getExtras().getString(Extras.PROFILE_ID);

	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	@Override
	public boolean needToSkipLevel() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_profile;
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAnalyticsUtils.onProfileScreen(getProfileId());
	}

	public static final class Extras {
		public final static String PROFILE_ID = "profile_id";
		private final static String DISPLAY_NAME = "display_name";
	}

	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment
	 * representing an object in the collection.
	 */
	private static class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Only the archive page receives this id, through its arguments.
		 */
		private String mProfileId;

		public AppSectionsPagerAdapter(FragmentManager fm, String profileId) {
			super(fm);
			mProfileId = profileId;
		}

		@Override
		public Fragment getItem(int position) {

			Bundle args = new Bundle();
			Fragment fragment;
			
			// A new fragment is built on each call; the pager calls this whenever it needs a page.
			switch (Tabs.values()[position]) {

				case INFO:
					fragment = new ProfileInfoFragment();

					break;
				case COLLEAGUES:
					fragment = new ProfileColleagueFragment();

					break;
				case ARCHIVE:
					fragment = new ProfileArchiveFragment();
					// The info and colleague fragments get no arguments.
					args.putString(Extras.PROFILE_ID, mProfileId);
					fragment.setArguments(args);
					break;
				default:
					fragment = new SherlockFragment();

					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {

			return Tabs.values().length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Tabs.values()[position].toDisplayString();
		}
	}

	/**
	 * Declaration order sets the tab and page order, INFO 0, COLLEAGUES 1 and ARCHIVE 2. The
	 * display string serves as tab text, page title and the name sent to analytics.
	 */
	private enum Tabs {

		INFO("Info", R.drawable.selector_article_info_icon),
		COLLEAGUES("Colleagues", R.drawable.selector_article_credits_icon), 
		ARCHIVE("Archive", R.drawable.selector_article_toc_icon);

		String enumString;
		int drawableId;

		Tabs(String string, int drawableId) {
			enumString = string;
			this.drawableId = drawableId;
		}

		String toDisplayString() {
			return enumString;
		}

		int getDrawableId() {
			return drawableId;
		}
	}
}
