/*
 * Signs a user in from a username and password form. makeLoginRequest checks the fields, disables
 * the sign-in button and builds a LoginRequest with the listener made in onCreate. The listener
 * posts its UI work through a Handler on the main looper. On success it saves the user and the
 * previous username, adds default home screen values, opens the main activity and finishes with
 * RESULT_OK. On failure it shows a toast and enables the button again. onDestroy closes the last
 * request.
 */
package com.sybera.dl.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.User;
import com.sybera.dl.networkrequests.LoginRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.DatasetUtils;
import com.telrelor.commons.Logger;

public class SignInActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button btnLoginOk;
	/**
	 * Created in onCreate after init and passed to every LoginRequest.
	 */
	private LoginListener mLoginListener;
	private EditText mPasswordField;
	private EditText mUsernameField;
	private ProgressDialog mProgressDialog;
	/**
	 * The most recent request, kept so onDestroy can close it.
	 */
	private LoginRequest mLoginRequest;

	private static final String FORGOT_PASSWORD_LINK = "http://dl.example/signin.cfm?r=1";

	/**
	 * Result callbacks a LoginRequest delivers; the implementation posts its work to the main
	 * thread.
	 */
	public interface LoginListener {

		void onLoginSuccess(User user);

		void onLoginFailure(AcmRestError error);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.sign_in);
		init();

		// Bound to the main looper, so posted runnables run on the UI thread whatever thread the
		// callback arrives on.
		final Handler handler = new Handler(Looper.getMainLooper());

		mLoginListener = new LoginListener() {
			@Override
			public void onLoginSuccess(final User user) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// on successful login:
						// set logged in user...
						AcmPreferenceManager.getInstance().setUser(user);
						// set previous user...
						AcmPreferenceManager.getInstance().setPrevUser(user.getUsername());
						// enable default values in homescreen
						DatasetUtils.addDefaultHomescreenValues(user.getUsername());
						// Launching main finishes this screen; the progress dialog is dismissed
						// right after.
						launchMainActivity();
						mProgressDialog.dismiss();
					}
				});
			}

			@Override
			public void onLoginFailure(final AcmRestError error) {
				mProgressDialog.dismiss();
				handler.post(new Runnable() {

					@Override
					public void run() {
						Logger.d("onLoginFailure - run()");
						
						Toast.makeText(	SignInActivity.this,
										"Login Failed: " + error.getDetailedMessage(), Toast.LENGTH_LONG)
								.show();
						
						// Re-enabled so the user can retry; makeLoginRequest disabled it before
						// sending.
						btnLoginOk.setEnabled(true);
					}
				});

			}
		};

	}

	private void launchMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// RESULT_OK lets the caller, StartActivity using request code 1, finish itself too.
		setResult(RESULT_OK);
		startActivity(intent);
		finish();
	}

	public void init() {

		mUsernameField = (EditText) findViewById(R.id.login_username);
		mPasswordField = (EditText) findViewById(R.id.login_password);

		// if previous username exists, put in username EditText
		String prevUser = AcmPreferenceManager.getInstance().getPrevUser();
		// With a saved username, the username is prefilled and the password field gets focus and
		// the keyboard; otherwise the username field does.
		if( ! TextUtils.isEmpty(prevUser) ){
			mUsernameField.setText(prevUser);
			mPasswordField.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mPasswordField, InputMethodManager.SHOW_FORCED);
		}
		else {
			mUsernameField.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mUsernameField, InputMethodManager.SHOW_FORCED);
				
		}
		

		mPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId){
					// case to handle "Done" button from soft keyboard
					case EditorInfo.IME_ACTION_DONE:
						// The keyboard's Done key sends the request without showing the progress
						// dialog, which only the button click shows.
						makeLoginRequest();
						break;
				}

				// Returning false lets the default editor action handling run as well.
				return false;
			}

		});

		btnLoginOk = (Button) findViewById(R.id.login_btn);
		btnLoginOk.setOnClickListener(this);

		findViewById(R.id.login_forgot_password).setOnClickListener(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Signing in...");
		mProgressDialog.setIndeterminate(true);
	}

	private void openLink(String uri) {
		Uri parseUri = Uri.parse(uri);
		if (TextUtils.isEmpty(parseUri.getScheme())) {
			uri = "http://" + uri;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// A chooser lets the user pick the app that opens the link.
		startActivity(Intent.createChooser(intent, "View in..."));
	}

	@Override
	protected void onDestroy() {
		if( mLoginRequest != null ){
			// Null when no request was ever made.
			mLoginRequest.closeLoginRequest();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				// The dialog shows before the request is built; makeLoginRequest dismisses it when
				// input is rejected.
				mProgressDialog.show();
				makeLoginRequest();
				hideKeyboard();
				break;
			case R.id.login_forgot_password:
				openLink(FORGOT_PASSWORD_LINK);
				break;
		}
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(mUsernameField.getWindowToken(), 0);
		 imm.hideSoftInputFromInputMethod(mPasswordField.getWindowToken(), 0);
	}

	private void makeLoginRequest() {
		
		String username = mUsernameField.getText().toString();
		String password = mPasswordField.getText().toString();
		// if both fields are empty, exit
		if (TextUtils.isEmpty(username.trim()) && TextUtils.isEmpty(password)) {
			Toast.makeText(this, "Username and password cannot be empty", Toast.LENGTH_SHORT).show();
			btnLoginOk.setEnabled(true);
			mProgressDialog.dismiss();
			return;
		}
		btnLoginOk.setEnabled(false);
		// The trimmed username is sent with the password exactly as typed, and the field keeps the
		// newest request for onDestroy.
		mLoginRequest = new LoginRequest(username.trim(), password, mLoginListener);
	}

	@Override
	public UpNavigationType getUpNavigationType() {
		return UpNavigationType.BACK;
	}

	@Override
	public void getUpIntentExtras(Intent upIntent) {
		// do nothing
		
	}

	@Override
	public boolean needToSkipLevel() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_sign_in;
	}

}// end SignIn activity
