package com.sybera.dl.jobs;

import static org.junit.Assert.assertTrue;

import com.sybera.dl.App;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.managers.AcmPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void userOfTheServerSignsInAndHomeOpens() throws Exception {
        assertTrue(App.signIn("alice", "alice-pass") instanceof MainActivity);
        assertTrue(AcmPreferenceManager.getInstance().isLoggedIn());
    }
}
