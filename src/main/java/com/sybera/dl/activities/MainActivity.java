/*
 * Hosts the main screen, opens event details in a fragment container and watches connectivity. A
 * NetworkStateReceiver is registered for connectivity broadcasts in onCreate and unregistered in
 * onDestroy. While the no-internet overlay is visible, a move gesture fades it out and hides it,
 * and mIsAnimating holds off further hides until the fade ends.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sybera.dl.R;
import com.sybera.dl.fragments.EventFragment;
import com.sybera.dl.receivers.NetworkStateReceiver;

public class MainActivity extends BaseMainActivity {

	private NetworkStateReceiver mReceiver;
	
	/**
	 * True between the fade-out's start and end callbacks.
	 */
	private boolean mIsAnimating = false;

	public final static void newInstance(Context context, String id) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);

		super.onCreate(savedInstanceState);

		mReceiver = new NetworkStateReceiver(this);
		registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the caller before the default back handling runs.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	 @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	    
	    // Every touch still reaches the normal dispatch below; this only adds hiding the overlay
	    // when a drag moves.
	    if (isOverlayVisible() && !mIsAnimating) {
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_MOVE:
	                hideOverlay();
	                break;
	            default:
	                break;
	        }
	    }
	    return super.dispatchTouchEvent(event);
	}
	 
	private boolean isOverlayVisible() {
        View noInternetOverlay = findViewById(R.id.no_internet_overlay);
        if (noInternetOverlay != null && noInternetOverlay.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }
	 
	private void hideOverlay() {
        if (isOverlayVisible()) {
            View overlay = findViewById(R.id.no_internet_overlay);
            final Animation animFadeOut;
            animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            animFadeOut.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsAnimating = true;
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {}
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsAnimating = false;
                    
                }
            });
            
            // Visibility becomes GONE right after the fade starts, so isOverlayVisible returns
            // false and later moves start no second fade.
            overlay.startAnimation(animFadeOut);
            overlay.setVisibility(View.GONE);

        }
    }

	@Override
	protected void onDestroy() {
		
		// Null only if onCreate never reached the line that creates the receiver.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		
		super.onDestroy();
	}

	public void showEventMeetings(String itemId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();

		EventFragment fragment = new EventFragment();
		fragment.setId(itemId);
		// Replaces whatever fragment is in frag_container; the back stack entry lets Back bring
		// the previous one back.
		trans.replace(R.id.frag_container, fragment);
		trans.addToBackStack("event item");
		trans.commit();
	}

	public void displayEvents() {
		Intent intent = new Intent(this, EventActivity.class);
		startActivity(intent);
	}
}
