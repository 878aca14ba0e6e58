/*
 * Base activity for the app's screens. Subclasses supply the layout and the up-navigation choice.
 * onCreate sets that layout, lays a no-internet overlay over it, and registers a
 * NetworkStateReceiver for connectivity changes, which onDestroy unregisters. A drag gesture fades
 * the overlay out, and onStart and onStop open and close an analytics session.
 */
package com.sybera.dl.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sybera.dl.R;
import com.sybera.dl.receivers.NetworkStateReceiver;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity {
	private NetworkStateReceiver mReceiver;
	private boolean mIsAnimating = false;

	/**
	 * In onOptionsItemSelected, both UP and BACK currently just finish the activity.
	 */
	public enum UpNavigationType {
		UP, BACK
	}

	public abstract int getLayoutId();

	public abstract void getUpIntentExtras(Intent upIntent);

	public abstract BaseFragmentActivity.UpNavigationType getUpNavigationType();

	public abstract boolean needToSkipLevel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		LayoutInflater inflater = getLayoutInflater();
		setContentView(getLayoutId());

		// The overlay is inflated without a parent and added through addContentView, so it sits
		// over the main layout at full width and its own height.
		View v = inflater.inflate(R.layout.view_no_internet_overlay, null);
		addContentView(v,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mReceiver = new NetworkStateReceiver(this);
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, 
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GeneralUtils.setActionBarTitleTypeface(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:

			UpNavigationType navType = getUpNavigationType();
			switch (navType) {
			case UP:
				finish();
				return true;
			case BACK:
				finish();
				return true;
			default:
				throw new IllegalArgumentException(
						"Home button press must give valid UpNavigationType");

			}

		// Search is handed to the superclass, and the method still returns true afterwards.
		case R.id.search:
			super.onOptionsItemSelected(item);
			break;
		}

		// Returns true for every item id, including ids not matched above.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_MOVE hides the overlay, and not while a fade-out is running. In every case
		// the event still goes on to the superclass.
		if (isOverlayVisible() && !mIsAnimating) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				hideOverlay();
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isOverlayVisible() {
		// The result is null when the current layout has no overlay view, and that counts as not
		// visible.
		View v = findViewById(R.id.no_internet_overlay);
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	private void hideOverlay() {
		if (isOverlayVisible()) {
			final View v = findViewById(R.id.no_internet_overlay);

			Animation animFadeOut = AnimationUtils.loadAnimation(this,
					R.anim.fadeout);
			// mIsAnimating is true for the length of the fade, so further move events cannot start
			// another fade.
			animFadeOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					mIsAnimating = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mIsAnimating = false;
				}
			});

			v.startAnimation(animFadeOut);
			// Visibility switches to GONE right after the animation starts, so isOverlayVisible is
			// false from then on.
			v.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// This session is paired with endSession in onStop, which runs before super.onStop.
		FlurryAnalyticsUtils.startSession(this);
	}
	
	@Override
	protected void onStop() {
		FlurryAnalyticsUtils.endSession(this);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
}
