/*
 * Runs the launch and sign-in screens under Robolectric against the server that App provides. One
 * test checks that a signed-in user skips the start screen on the next launch. Another walks
 * through refused input, a wrong password and a keyboard sign-in. A third reads the links that the
 * account buttons open through a chooser. The last sets the host on the admin screen and then
 * signs in through it.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.AdminActivity;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.activities.SignInActivity;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.ApiEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch routing, sign in, the account links and the admin host setting, from the launcher against the server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void userOfTheServerSignsInAndTheNextLaunchOpensHome() throws Exception {
        Activity main = App.signIn("alice", "alice-pass");
        assertTrue(main instanceof MainActivity);
        AcmPreferenceManager prefs = AcmPreferenceManager.getInstance();
        assertTrue(prefs.isLoggedIn());
        // Name and email are stored from the server's answer at sign-in.
        assertEquals("Alice Martin", prefs.getFullName());
        assertEquals("alice@example.org", prefs.getEmail());
        App.waitFor(() -> App.texts(main).contains("Communications of the ACM"));

        Activity start = App.launch();
        // Once signed in, the launcher screen finishes itself and opens home directly.
        assertTrue(start.isFinishing());
        assertTrue(App.next(start) instanceof MainActivity);
    }

    @Test
    public void blankFieldsAndWrongPasswordAreRefusedThenKeyboardDoneSignsIn() throws Exception {
        App.useServer();
        Activity start = App.launch();
        // Without a stored sign-in the start screen stays open and offers Register.
        assertFalse(start.isFinishing());
        assertTrue(App.texts(start).contains("Register"));
        start.findViewById(R.id.login_btn).performClick();
        Activity signIn = App.next(start);
        EditText user = signIn.findViewById(R.id.login_username);
        EditText password = signIn.findViewById(R.id.login_password);

        // Spaces only in the username and nothing in the password are refused before any request.
        user.setText("  ");
        signIn.findViewById(R.id.login_btn).performClick();
        assertEquals("Username and password cannot be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no "Signing in..." left over the screen

        user.setText("bob");
        password.setText("alice-pass");
        signIn.findViewById(R.id.login_btn).performClick();
        // The button is disabled while the request runs and enabled again when the answer comes,
        // which is what the wait uses.
        assertFalse(signIn.findViewById(R.id.login_btn).isEnabled());
        App.waitFor(() -> signIn.findViewById(R.id.login_btn).isEnabled());
        assertEquals("Login Failed: Incorrect credentials", ShadowToast.getTextOfLatestToast());
        assertFalse(AcmPreferenceManager.getInstance().isLoggedIn());

        password.setText("bob-pass");
        // The keyboard's done action on the password field signs in without the button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(App.next(signIn) instanceof MainActivity);
        assertEquals("Bob Keller", AcmPreferenceManager.getInstance().getFullName());
        // Robolectric does not pass a finished screen's result back, so the sign-in screen's
        // result code is delivered to the start screen by hand, which then finishes.
        shadowOf(start).receiveResult(new Intent(start, SignInActivity.class), shadowOf(signIn).getResultCode(), null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void registerRemoteAccessAndForgotPasswordOpenTheirLinks() {
        Activity start = App.launch();
        start.findViewById(R.id.register_btn).performClick();
        assertEquals("https://dl.example/signin.cfm", viewed(start));
        start.findViewById(R.id.remote_access_message).performClick();
        assertEquals("http://librarians.example/remote-access-digital-library-now-live", viewed(start));
        start.findViewById(R.id.login_btn).performClick();
        Activity signIn = App.next(start);
        signIn.findViewById(R.id.login_forgot_password).performClick();
        assertEquals("http://dl.example/signin.cfm?r=1", viewed(signIn));
    }

    private static String viewed(Activity activity) {
        // Links open through a chooser; the viewing intent sits in its EXTRA_INTENT, and reading
        // consumes it, so each call sees the next link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void adminAppliesTheTypedHostForTheNextRequestsAndResetsToProduction() throws Exception {
        App.useServer();
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        EditText entry = (EditText) admin.findViewById(R.id.admin_new_host);
        admin.findViewById(R.id.admin_reset_button).performClick();
        assertEquals("Host set to production", ShadowToast.getTextOfLatestToast());
        // Reset puts the production host into the entry field as well.
        assertEquals("api.acm.org/dl/v1/", entry.getText().toString());

        entry.setText("");
        admin.findViewById(R.id.admin_apply_button).performClick();
        assertEquals("Invalid host address", ShadowToast.getTextOfLatestToast());
        // An empty entry is refused and the current host stays as it was.
        assertEquals("api.acm.org/dl/v1/", ApiEndpoints.getCurrentHost());

        // One character fewer than App.HOST is typed, yet the screen is expected to show the whole
        // App.HOST afterwards.
        entry.setText(App.HOST.substring(0, App.HOST.length() - 1));
        admin.findViewById(R.id.admin_apply_button).performClick();
        assertEquals("New host applied", ShadowToast.getTextOfLatestToast());
        assertTrue(App.texts(admin).contains(App.HOST));

        Activity start = App.launch();
        start.findViewById(R.id.login_btn).performClick();
        Activity signIn = App.next(start);
        ((EditText) signIn.findViewById(R.id.login_username)).setText("alice");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("alice-pass");
        // The sign-in succeeds only if the requests go to the host just applied.
        signIn.findViewById(R.id.login_btn).performClick();
        assertTrue(App.next(signIn) instanceof MainActivity);
    }
}
