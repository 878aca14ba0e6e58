/*
 * Shows one meeting of an event and shares its details as plain text. newInstance puts the event
 * and meeting ids, title, room, date-times and the stored conference link into the launch intent.
 * onCreate hands the ids to the layout's meeting fragment and joins the other four values into one
 * '&'-separated string in sharingData, which setResult can later replace. The share menu item
 * splits that string back into fields, shortens long ones and opens a chooser for an ACTION_SEND
 * intent.
 */
package com.sybera.dl.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.EventMeetingFragment;
import com.sybera.dl.listeners.ConfrenceDataShareListner;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class EventMeetingActivity extends BaseFragmentActivity implements ConfrenceDataShareListner {
	
	private final static String TEXT_PLAIN = "text/plain";
	/**
	 * Minimum gap between two accepted share taps, compared against differences of
	 * elapsedRealtime.
	 */
	protected static final long ONE_SECOND_MILIS =  1000;
	/**
	 * elapsedRealtime of the last accepted share tap; starting at 0 lets the first tap through
	 * once the device has been up for over a second.
	 */
	private long mButtonShareTimestamp = 0;
	/**
	 * Fields in the order title&room&date-times&link; the share code reads them by position, so a
	 * field that contains '&' shifts every later one.
	 */
	private String sharingData;

	public final static void newInstance(Context context, String eventId, String meetingId, String title, String room, String meetingDateTimes) {
		Intent intent = new Intent(context, EventMeetingActivity.class);
		intent.putExtra(Extras.EVENT_ID, eventId);
		intent.putExtra(Extras.MEETING_ID, meetingId);
		intent.putExtra(Extras.TITEL, title);
		intent.putExtra(Extras.ROOM, room);
		intent.putExtra(Extras.MEETINGDATETIMES, meetingDateTimes);
		// The conference link is read from preferences when the screen is launched, not when
		// sharing.
		intent.putExtra(Extras.URL, AcmPreferenceManager.getInstance().getConfrenceLink());
		context.startActivity(intent);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// The layout must contain this fragment, because the result is used below without a null
		// check.
		EventMeetingFragment fragment = (EventMeetingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_event_meeting);

		String eventId = intent.getStringExtra(Extras.EVENT_ID);
		String meetingId = intent.getStringExtra(Extras.MEETING_ID);
		
		// A missing extra is joined as the text "null", so this string is never null or empty
		// right after onCreate.
		sharingData = intent.getStringExtra(Extras.TITEL) + "&" +
				intent.getStringExtra(Extras.ROOM) + "&" +
				intent.getStringExtra(Extras.MEETINGDATETIMES) + "&" + 
				intent.getStringExtra(Extras.URL);

		fragment.setEventId(eventId);
		fragment.setMeetingId(meetingId);

		getSupportActionBar().setTitle(getResources().getString(R.string.activity_eventmeeting_title));
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = getIntent();

		String eventId = intent.getStringExtra(Extras.EVENT_ID);
		String meetingId = intent.getStringExtra(Extras.MEETING_ID);

		// Runs on every start, so coming back to this screen logs the meeting again.
		FlurryAnalyticsUtils.onMeetingScreen(eventId, meetingId);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.share, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity but still falls through to the super call at the end.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		// This item id starts sharing, not a refresh.
		if (item.getItemId() == R.id.action_refresh) {
			
			String title = null;
			String mTitle = null;
			String meeting_room = null;
			String mMeeting_room = null;
			String meeting_schedule = null;
			String mMeeting_schedule = null;
			String url_schedule = null;
			String mURL = null;
			
			// Ignore repeated taps within one second
			if (SystemClock.elapsedRealtime() - mButtonShareTimestamp < ONE_SECOND_MILIS) {
				return false;
			}
			
			mButtonShareTimestamp = SystemClock.elapsedRealtime();
			
			if (sharingData != null && !sharingData.equalsIgnoreCase("")){
				
				// Only strings over 135 characters are shortened: a title or room over 22
				// characters keeps 22 plus "...", so a 40-character title becomes 25 characters,
				// and a schedule over 32 keeps 30 plus "...". Shorter strings are shared as they
				// are.
				if (sharingData.length() > 135){
					mTitle = sharingData.split("&")[0];
					mMeeting_room = sharingData.split("&")[1];
					mMeeting_schedule = sharingData.split("&")[2];
					// String.split drops trailing empty parts, so with no conference link there is
					// no index 3. The link part is read only when the string holds that part.
					if (sharingData.split("&").length > 3){
						mURL = sharingData.split("&")[3];
					}else{
						mURL = "";
					}
					
					if (mTitle.length() > 22){
						title = mTitle.substring(0, 22) + "...";
					}else{
						title = mTitle;
					}
					if (mMeeting_room.length() > 22){
						meeting_room = mMeeting_room.substring(0, 22) + "...";
					}else{
						meeting_room = mMeeting_room;
					}
					if (mMeeting_schedule.length() > 32){
						meeting_schedule = mMeeting_schedule.substring(0, 30) + "...";
					}else{
						meeting_schedule = mMeeting_schedule;
					}
					url_schedule = mURL;
				}else{
					title = sharingData.split("&")[0];
					meeting_room = sharingData.split("&")[1];
					meeting_schedule = sharingData.split("&")[2];
					if (sharingData.split("&").length > 3){
						url_schedule = sharingData.split("&")[3];
					}else{
						url_schedule = "";
					}
				}
			}else{
				title = sharingData.split("&")[0];
				meeting_room = sharingData.split("&")[1];
				meeting_schedule = sharingData.split("&")[2];
				url_schedule = "";
			}
			
			
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			// The subject is the possibly shortened title; the body puts each field on its own
			// line and ends with an empty line when there is no link.
			sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + meeting_room + "\n" + meeting_schedule + "\n" + url_schedule);
			sendIntent.setType(TEXT_PLAIN);
			startActivity(Intent.createChooser(sendIntent, getResources().getText(
					R.string.share)));
		}
		
		return super.onOptionsItemSelected(item);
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
		return R.layout.activity_eventmeeting;
	}

	@Override
	public void setResult(String result, int i) {
		sharingData = result;	
	}

	/**
	 * Intent extra keys written by newInstance and read in onCreate and onStart.
	 */
	public static final class Extras {
		public final static String EVENT_ID = "event_id";
		public final static String MEETING_ID = "meeting_id";
		public final static String TITEL = "title";
		public final static String ROOM = "room";
		public final static String MEETINGDATETIMES = "meeting_date_time";
		public final static String URL = "confrence_url";
	}


}
