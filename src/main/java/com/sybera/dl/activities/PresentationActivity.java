/*
 * Shows one presentation of a meeting. newInstance puts the event, meeting and presentation ids
 * into the launch intent. onCreate passes them to the PresentationFragment declared in the layout,
 * and onStart logs the screen with the same ids each time the activity starts. The keys are
 * private, so newInstance is the only code here that builds a matching intent.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.PresentationFragment;
import com.sybera.dl.utils.FlurryAnalyticsUtils;

public class PresentationActivity extends BaseFragmentActivity {

	public final static void newInstance(Context context, String eventId, String meetingId, String presentationId) {
		Intent intent = new Intent(context, PresentationActivity.class);
		intent.putExtra(Extras.EVENT_ID, eventId);
		intent.putExtra(Extras.MEETING_ID, meetingId);
		intent.putExtra(Extras.PRESENTATION_ID, presentationId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// The layout must declare this fragment; the result is used without a null check.
		PresentationFragment fragment = (PresentationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_presentation);

		String evendId = intent.getStringExtra(Extras.EVENT_ID);
		String meetingId = intent.getStringExtra(Extras.MEETING_ID);
		String presentationId = intent.getStringExtra(Extras.PRESENTATION_ID);

		fragment.setEventId(evendId);
		fragment.setMeetingId(meetingId);
		fragment.setPresentationId(presentationId);

		getSupportActionBar().setTitle(getResources().getString(R.string.activity_presentation_title));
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
		return R.layout.activity_presentation;
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = getIntent();
		// Ids are read again from the intent rather than kept in fields, so each start logs the
		// values the activity was launched with.
		String evendId = intent.getStringExtra(Extras.EVENT_ID);
		String meetingId = intent.getStringExtra(Extras.MEETING_ID);
		String presentationId = intent.getStringExtra(Extras.PRESENTATION_ID);

		FlurryAnalyticsUtils.onPresentationScreen(evendId, meetingId, presentationId);
	}

	/**
	 * Event and meeting keys share their values with EventMeetingActivity's keys.
	 */
	private static final class Extras {
		private final static String EVENT_ID = "event_id";
		private final static String MEETING_ID = "meeting_id";
		private final static String PRESENTATION_ID = "presentation_id";
	}

}
