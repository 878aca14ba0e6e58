/*
 * Shows the browse section as a ViewPager with one page per PublicationType, mirrored by action
 * bar tabs added in onCreateView in the same order. Selecting a tab moves the pager, and selecting
 * a page logs an analytics event for the matching type, so tab index, page index and enum ordinal
 * must stay equal. onStart can jump once to a starting page carried in the activity intent, then
 * logs whichever page is current.
 */
package com.sybera.dl.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybera.dl.R;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

public class BrowseFragment extends SherlockFragment implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
	/**
	 * Declaration order fixes page and tab order, because ordinals are used directly as pager
	 * positions throughout the fragment.
	 */
	public enum PublicationType {
		JOURNALS("Journal"),
		MAGAZINES("Magazine"),
		NEWSLETTERS("Newsletter"),
		PROCEEDINGS("Proceeding"),
		BOOKS("ACMBook");
		
		private String mValue;
		
		private PublicationType(String value) {
			mValue = value;
		}
		
		public String getValue() {
			return this.mValue;
		}
	}
	
	/**
	 * Null until onCreateView runs; onStart and onTabSelected both dereference it.
	 */
	private ViewPager mBrowseList;
	
	/**
	 * The extra under this key holds a pager position, meaning an enum ordinal, not the string
	 * from getValue.
	 */
	public class BrowseExtras {
		public static final String PUBLICATION_TYPE = "publication_type";
	}
	
	public BrowseFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_browse, container, false);
		mBrowseList = (ViewPager) v.findViewById(R.id.browse_list);
		
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		BrowseAdapter browseAdapter = new BrowseAdapter(getChildFragmentManager());
		mBrowseList.setAdapter(browseAdapter);
		
		mBrowseList.setOnPageChangeListener(this);
		
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setTitle(DrawerManager.DrawerSection.BROWSE.toDisplayString());
		
		// Create tabs
		for (int i = 0; i < browseAdapter.getCount(); i++) {
			// One tab per adapter page, in adapter order, so tab i always maps to page i.
			actionBar.addTab(
				actionBar.newTab().setText(browseAdapter.getPageTitle(i)).setTabListener(this)
			);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		Intent activityIntent = getActivity().getIntent();
		if (activityIntent != null) {
			// The default of -1 can never equal an ordinal, so a missing extra skips the jump.
			int sectionPosition = activityIntent.getIntExtra("section_position", -1);
			if (sectionPosition == DrawerManager.DrawerSection.BROWSE.ordinal()) {
				int browsePosition = activityIntent.getIntExtra(BrowseExtras.PUBLICATION_TYPE, -1);
				if (browsePosition != -1) {
					mBrowseList.setCurrentItem(browsePosition);
					
					// Removing both extras makes the jump one-shot, so a later onStart keeps the
					// page the user chose.
					activityIntent.removeExtra("section_position");
					activityIntent.removeExtra(BrowseExtras.PUBLICATION_TYPE);
				}
			}
		}
		
		// Logs on every start, including the default page 0, which is JOURNALS.
		int currentPosition = mBrowseList.getCurrentItem();
		handleBrowseAnalytic(currentPosition);
	}
	
	private void handleBrowseAnalytic(int position) {
		// Position must lie in 0 to 4; for example position 2 maps to NEWSLETTERS.
		PublicationType pubType = PublicationType.values()[position];
		FlurryAnalyticsUtils.onBrowseTab(pubType);
	}
	
	private class BrowseAdapter extends FragmentPagerAdapter {
		public BrowseAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle extras = new Bundle();
			
			Fragment fragment = null;
			
			// PROCEEDINGS gets a RecurringEventListFragment with no arguments; every other type
			// gets a PublicationListFragment whose arguments carry that type. The default branch
			// is not reached, since every constant has a case.
			PublicationType type = PublicationType.values()[position];
			switch (type) {
				case PROCEEDINGS:
					fragment = new RecurringEventListFragment();
					break;
				case MAGAZINES:
					fragment = new PublicationListFragment();
					PublicationListFragment.setArguments(extras, PublicationType.MAGAZINES);
					fragment.setArguments(extras);
					break;
				case JOURNALS:
					fragment = new PublicationListFragment();
					PublicationListFragment.setArguments(extras, PublicationType.JOURNALS);
					fragment.setArguments(extras);
					break;
				case NEWSLETTERS:
					fragment = new PublicationListFragment();
					PublicationListFragment.setArguments(extras, PublicationType.NEWSLETTERS);
					fragment.setArguments(extras);
					break;
				case BOOKS:
					fragment = new PublicationListFragment();
					PublicationListFragment.setArguments(extras, PublicationType.BOOKS);
					fragment.setArguments(extras);
					break;
				default:
					fragment = new PublicationListFragment();
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return PublicationType.values().length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The title is the constant's name plus a tab character, for example "BOOKS\t".
			return new StringBuilder(PublicationType.values()[position].toString()).append("\t").toString();
		}
	}
	
	
	
	// ======= ViewPager Listeners =======
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Fires for swipes and for position changes made by setCurrentItem, so tab-driven moves
		// are logged here as well.
		handleBrowseAnalytic(position);
	}
	
	
	
	
	// ======= Tab Listeners =======
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab position is a valid page index because tabs were added in adapter order.
		mBrowseList.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
}
