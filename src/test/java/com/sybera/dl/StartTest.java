/*
 * Checks the app's first screen: the launcher intent names StartActivity, its sign-in and register
 * buttons show while the admin button is gone, and tapping sign-in starts SignInActivity.
 */
package com.sybera.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sybera.dl.activities.SignInActivity;
import com.sybera.dl.activities.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        // This test starts no server, so close only ends the screens and settles.
        App.close();
    }

    @Test
    public void launcherOpensStartScreenWhoseSignInOpensSignIn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sybera.dl");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = (StartActivity) App.launch();

        assertTrue(start.findViewById(R.id.login_btn).isShown());
        assertTrue(start.findViewById(R.id.register_btn).isShown());
        assertEquals(View.GONE, start.findViewById(R.id.admin_btn).getVisibility());

        start.findViewById(R.id.login_btn).performClick();
        // The started intent is only inspected here; it is not built into an activity as App.next
        // would do.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
