/*
 * Entry screen shown before sign-in. If preferences say a user is logged in, it starts the main
 * activity and finishes itself. Otherwise it offers sign-in, register and remote-access links,
 * plus an admin screen on staging builds. An analytics session runs from onStart to onStop.
 */
package com.sybera.dl.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class StartActivity extends SherlockFragmentActivity implements View.OnClickListener {

	private Button mSignInButton;

	// Links
	private static final String REMOTE_ACCESS_LINK = "http://librarians.example/remote-access-digital-library-now-live";
	private static final String REGISTER_LINK = "https://dl.example/signin.cfm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// The layout is still set and init still runs after this launch.
		if (AcmPreferenceManager.getInstance().isLoggedIn()) {
			launchMainActivity();
		}
		setContentView(R.layout.activity_start);
		init();
	}

	private void launchMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivityForResult(intent, 1);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK) {
			// Request code 1 is used for the sign-in launch; SignInActivity returns RESULT_OK on
			// success, so this screen closes, while backing out of sign-in leaves it open.
			if (requestCode == 1) {
				// requestCode == 1
				finish();
			}
		}

	}

	public void init() {

		Button adminBtn = (Button) findViewById(R.id.admin_btn);
		// The admin button shows and gets a click handler only when the staging flag is set;
		// otherwise it is removed from the layout.
		if (ACMApplication.getStagingFlag()) {
			adminBtn.setVisibility(View.VISIBLE);

			adminBtn.setOnClickListener(this);
		}

		else {
			adminBtn.setVisibility(View.GONE);
		}

		mSignInButton = (Button) findViewById(R.id.login_btn);
		mSignInButton.setOnClickListener(this);

		Button btnRegister = (Button) findViewById(R.id.register_btn);
		btnRegister.setOnClickListener(this);

		TextView txtRemotAccess = (TextView) findViewById(R.id.remote_access_message);
		String htmlText = getResources().getString(R.string.remote_access_service);
		// This will make the whole textview clickable.
		txtRemotAccess.setText(HtmlTextUtils.retrieveHtmlText(htmlText));
		// The whole text view, not only its link text, opens the remote access page.
		txtRemotAccess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_btn:
			// open SignInActivity
			Intent intent = new Intent(this, SignInActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.remote_access_message:
			FlurryAnalyticsUtils.selectedLoginSubscriptionInfoButton();
			openLink(REMOTE_ACCESS_LINK);
			break;
		case R.id.register_btn:
			FlurryAnalyticsUtils.selectedRegisterButton();
			openLink(REGISTER_LINK);
			break;
		case R.id.admin_btn:
			Intent adminIntent = new Intent(this, AdminActivity.class);
			startActivity(adminIntent);
			break;
		}
	}

	private void openLink(String uri) {
		Uri parseUri = Uri.parse(uri);
		if (TextUtils.isEmpty(parseUri.getScheme())) {
			uri = "http://" + uri;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(Intent.createChooser(intent, "View in..."));
	}

	// FLURRY

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics session starts here and is ended in onStop before the superclass call.
		FlurryAnalyticsUtils.startSession(this);

	}

	@Override
	protected void onStop() {
		FlurryAnalyticsUtils.endSession(this);
		super.onStop();
	}

}// end StartActivity
