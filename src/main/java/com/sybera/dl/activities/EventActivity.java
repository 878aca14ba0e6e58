/*
 * Opens one conference from its intent extras and shows four pages (info, program, organizers and
 * exhibitors) in a ViewPager driven by action-bar tabs. onCreate builds the tabs and pager, then
 * titles the bar from the acronym or the title. onResume publishes the conference id in the
 * statics, and onDestroy withdraws it only if this screen still owns them. The pager adapter
 * copies the intent's ids into each page's arguments, and the info page reports back through
 * setResult, which refreshes link from the preferences. showMeeting layers a meeting over the
 * pages in frag_container with a back-stack entry.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseSearchableFragmentActivity;
import com.sybera.dl.fragments.EventInfoFragment;
import com.sybera.dl.fragments.EventMeetingListFragment;
import com.sybera.dl.fragments.EventOrganizersFragment;
import com.sybera.dl.fragments.ExhibitorListFragment;
import com.sybera.dl.fragments.MeetingFragment;
import com.sybera.dl.listeners.ConfrenceDataShareListner;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.ActionBar;

/**
 * Conference screen with one action-bar tab per Tabs constant, kept in step with a ViewPager.
 * While it is open, searches are limited to its conference through STATIC_CONFERENCE_ID.
 */
public class EventActivity extends BaseSearchableFragmentActivity implements ActionBar.TabListener,
		ConfrenceDataShareListner {

	/**
	 * Conference id of the open event screen, null when none is open.
	 */
	public static String STATIC_CONFERENCE_ID;
	/**
	 * Link of the open conference, as its info tab last loaded it.
	 */
	public static String link;

	/**
	 * The screen that set the two statics above; only it clears them, so a screen being
	 * destroyed after another one resumed leaves that one's values.
	 */
	private static EventActivity sOwner;

	private ViewPager mViewPager;

	/**
	 * Starts the screen with the four extras that the rest of the class reads back from
	 * getIntent(). Any of them may be null; the pager adapter turns a null conference id or title
	 * into "".
	 */
	public final static void newInstance(Context context, String eventId, String acronym, String title,
			String conferenceId) {
		Intent intent = new Intent(context, EventActivity.class);
		intent.putExtra(Extras.EVENT_ID, eventId);
		intent.putExtra(Extras.ACRONYM, acronym);
		intent.putExtra(Extras.TITLE, title);
		intent.putExtra(Extras.CONFERENCE_ID, conferenceId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarTab();

		String acronym = getIntent().getStringExtra(Extras.ACRONYM);
		// The acronym wins when it has text, and an empty acronym falls back to the title. If both
		// are empty, the bar keeps its default title.
		String heading = TextUtils.isEmpty(acronym) ? getIntent().getStringExtra(Extras.TITLE) : acronym;
		if (!TextUtils.isEmpty(heading)) {
			getSupportActionBar().setTitle(HtmlTextUtils.stripOutHtml(heading));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume rather than in onCreate, so coming back to this screen from another
		// event screen restores this conference's id.
		sOwner = this;
		STATIC_CONFERENCE_ID = getIntent().getStringExtra(Extras.CONFERENCE_ID);
	}

	@Override
	protected void onDestroy() {
		if (sOwner == this) {
			sOwner = null;
			STATIC_CONFERENCE_ID = null;
			// link is cleared together with the id, so a later screen sees no link until its own
			// info tab sets one.
			link = null;
		}
		super.onDestroy();
	}

	/**
	 * Covers info fragments that the pager restores after a recreation as well as new ones.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof EventInfoFragment) {
			((EventInfoFragment) fragment).setConfernceSharedListener(this);
		}
	}

	private void setActionBarTab() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter takes a snapshot of the intent extras once; fragments it builds later get
		// copies of that snapshot.
		mViewPager.setAdapter(new AppSectionsPagerAdapter(getSupportFragmentManager(), getIntent()));
		// Every page stays alive, so switching tabs does not reload them.
		mViewPager.setOffscreenPageLimit(Tabs.values().length);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A swipe selects the matching tab, and selecting it calls onTabSelected, which
				// moves the pager to the position it already shows.
				actionBar.setSelectedNavigationItem(position);
			}
		});

		// Tab index, pager position and Tabs order match.
		for (Tabs tabs : Tabs.values()) {
			ActionBar.Tab tab = actionBar.newTab();
			// action_tab must hold the tab_icon and tab_text views that are filled below.
			tab.setCustomView(R.layout.action_tab);

			View tabView = tab.getCustomView();
			ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_icon);
			TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
			iconView.setImageDrawable(getResources().getDrawable(tabs.getDrawableId()));
			textView.setText(tabs.toDisplayString());

			tab.setTabListener(this);
			// Adding the first tab selects it, so onTabSelected runs here and needs mViewPager to
			// be assigned already, as it is above.
			actionBar.addTab(tab);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// Logs the event id with the tab's name. The position indexes Tabs because the tabs were
		// added in Tabs order.
		FlurryAnalyticsUtils.onEventTab(getEventId(), Tabs.values()[tab.getPosition()].toDisplayString());
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	/**
	 * Shows one meeting over the tabs; Back returns to them.
	 */
	public void showMeeting(String meetingId) {
		MeetingFragment fragment = new MeetingFragment();
		fragment.setId(meetingId);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// Replaces whatever frag_container holds. The back-stack entry lets Back pop the meeting
		// and bring the earlier content back.
		trans.replace(R.id.frag_container, fragment);
		trans.addToBackStack("meeting item");
		trans.commit();
	}

	/**
	 * Called by the info tab with "url&title". EventInfoFragment stores the url as the conference
	 * link just before, so it is read from there rather than split out of a url that may hold '&'.
	 */
	@Override
	public void setResult(String result, int code) {
		// Both arguments are ignored. link stays null until the info tab has called this.
		link = AcmPreferenceManager.getInstance().getConfrenceLink();
	}

	public String getEventId() {
		// Null when the screen was started without an event id.
		return getIntent().getStringExtra(Extras.EVENT_ID);
	}

	@Override
	public UpNavigationType getUpNavigationType() {
		return UpNavigationType.BACK;
	}

	@Override
	public void getUpIntentExtras(Intent upIntent) {
	}

	@Override
	public boolean needToSkipLevel() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_event;
	}

	/**
	 * The names double as the argument keys the event fragments read.
	 */
	private static final class Extras {
		private final static String EVENT_ID = "event_id";
		private final static String ACRONYM = "acronym";
		private final static String TITLE = "title";
		private final static String CONFERENCE_ID = "conference_id";
	}

	private static class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Template filled once in the constructor and never handed out itself.
		 */
		private final Bundle mArgs = new Bundle();

		public AppSectionsPagerAdapter(FragmentManager fm, Intent intent) {
			super(fm);
			// The event id may be stored as null; only the two values below are defaulted.
			mArgs.putString(Extras.EVENT_ID, intent.getStringExtra(Extras.EVENT_ID));
			// The info tab calls replace and trim on these two, so null becomes "".
			mArgs.putString(Extras.CONFERENCE_ID, emptyIfNull(intent.getStringExtra(Extras.CONFERENCE_ID)));
			mArgs.putString(Extras.TITLE, emptyIfNull(intent.getStringExtra(Extras.TITLE)));
		}

		private static String emptyIfNull(String value) {
			return value == null ? "" : value;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Position maps to Tabs by declaration order. The default branch serves EXHIBITORS,
			// the only constant left.
			switch (Tabs.values()[position]) {
				case INFO:
					fragment = new EventInfoFragment();
					break;
				case PROGRAM:
					fragment = new EventMeetingListFragment();
					break;
				case ORGANIZERS:
					fragment = new EventOrganizersFragment();
					break;
				default:
					fragment = new ExhibitorListFragment();
					break;
			}
			// Each fragment gets its own copy, so changes one fragment makes to its arguments
			// reach neither the template nor the other pages.
			fragment.setArguments(new Bundle(mArgs));
			return fragment;
		}

		@Override
		public int getCount() {
			// Four pages, matching the four tabs and the offscreen page limit.
			return Tabs.values().length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Tabs.values()[position].toDisplayString();
		}
	}

	/**
	 * Declaration order fixes both the tab positions and the page positions.
	 */
	private enum Tabs {

		/**
		 * The labels double as the analytics tab names sent in onTabSelected.
		 */
		INFO("Info", R.drawable.selector_article_info_icon),
		PROGRAM("Program", R.drawable.selector_article_toc_icon),
		ORGANIZERS("Organizers", R.drawable.selector_article_credits_icon),
		EXHIBITORS("Exhibitors", R.drawable.selector_article_more_icon);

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
