package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.activities.SignInActivity;
import com.sybera.dl.managers.AcmPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void userOfTheServerSignsInAndHomeOpens() throws Exception {
        App.useServer();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login_username)).setText("alice");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("alice-pass");
        signIn.findViewById(R.id.login_btn).performClick();
        App.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, AcmPreferenceManager.getInstance().isLoggedIn());
    }
}
