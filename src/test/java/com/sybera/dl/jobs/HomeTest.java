/*
 * Drives MainActivity under Robolectric after signing in against the test server through App. It
 * covers the home screen's tiles and conferences, the navigation drawer's sections, the sign-out
 * confirmation and its effect on the stored user and binders, and the no-internet overlay. Every
 * step acts on a view and then polls with App.waitFor until the expected text or state appears.
 * section and signOut tap rows of the drawer list by position once openDrawer has opened it, and
 * @After closes whatever each test opened.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.StartActivity;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.HomescreenFavouritePublicationTable;
import com.sybera.dl.fragments.BinderListFragment;
import com.sybera.dl.fragments.BrowseFragment;
import com.sybera.dl.fragments.DownloadedFilesListFragment;
import com.sybera.dl.fragments.EventListFragment;
import com.sybera.dl.fragments.HomeFragment;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.adapter.UpcomingConferenceGridItem;
import com.sybera.dl.networkrequests.ApiEndpoints;
import com.sybera.dl.providers.ACMContentProvider;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The home screen, the drawer, sign out and the network overlay of MainActivity, signed in against the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    /**
     * Sets the screen height to 900dp for this test alone; the other tests keep the default
     * configuration.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void homeShowsDownloadsConferencesEachFavouriteWithItsLatestIssueAndThePlusTile() throws Exception {
        App.signIn("alice", "alice-pass");
        // a second favourite, stored as the app stores the default one; the next start of the app shows it
        ACMApplication.getResolver().insert(ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI,
                HomescreenFavouritePublicationTable.getInstance().toIntialContentValues(
                        "J1001", "Journal of Mobile Data Systems", BrowseFragment.PublicationType.JOURNALS, "alice"));
        Activity main = App.next(App.launch());
        // Polls until a favourite's latest issue is shown, then reads all texts once, so every
        // check below works on the same snapshot.
        App.waitFor(() -> App.texts(main).contains("Volume 4 Issue 1, March 2026"));
        String texts = App.texts(main);
        for (String shown : new String[] {"My Downloads", "Upcoming Conferences", "MobAccess '27", "Berlin, Germany",
                "Communications of the ACM", "Volume 69 Issue 1, January 2026", "Journal of Mobile Data Systems",
                "Add publications"}) {
            // Checks containment in the joined text, so neither order nor layout matters; a
            // failure prints the full text.
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        ListView conferences = main.findViewById(R.id.upcoming_conference_tile_list);
        // Three conferences; position 2 is the last, checked by acronym from its grid item rather
        // than by text.
        assertEquals(3, conferences.getCount());
        assertEquals("SDL '27", ((UpcomingConferenceGridItem) conferences.getItemAtPosition(2)).getAcronym());

        GridView grid = main.findViewById(R.id.home_grid);
        // Tile 0 is My Downloads, which replaces the home fragment and sets the action bar title.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        App.waitFor(() -> App.texts(main).contains("No downloaded files"));
        assertEquals("My Downloads", ((SherlockFragmentActivity) main).getSupportActionBar().getTitle());
    }

    @Test
    public void drawerShowsTheUserAndOpensEachSection() throws Exception {
        Activity main = App.signIn("bob", "bob-pass");
        openDrawer(main);
        String texts = App.texts(main);
        for (String shown : new String[] {"Bob Keller", "bob@example.org", "Home", "Browse", "Conferences", "My Binders",
                "My Downloads", "Sign Out"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        // Drawer positions run from Home at 1 to My Downloads at 5; Home comes last, so the return
        // from another section is checked too.
        section(main, 2, BrowseFragment.class, "Browse", "Journal of Mobile Data Systems");
        section(main, 3, EventListFragment.class, "Conferences", "SDL '27: Symposium on Digital Libraries 2027");
        section(main, 4, BinderListFragment.class, "My Binders", "Favourites");
        section(main, 5, DownloadedFilesListFragment.class, "My Downloads", "No downloaded files");
        section(main, 1, HomeFragment.class, "Home", "Upcoming Conferences");
    }

    @Test
    public void signOutAsksThenClearsUserAndBindersAndShowsTheStartScreen() throws Exception {
        Activity main = App.signIn("bob", "bob-pass");
        openDrawer(main);
        section(main, 4, BinderListFragment.class, "My Binders", "Favourites");
        // Counted straight from the app's database once My Binders has shown its list, so it must
        // be above zero before sign-out.
        long binders = localBinders();
        assertTrue(binders > 0);

        signOut(main, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AcmPreferenceManager.getInstance().isLoggedIn());
        assertFalse(main.isFinishing());
        assertEquals(binders, localBinders());

        // Confirming clears the login, deletes the binders, finishes MainActivity and starts
        // StartActivity.
        signOut(main, DialogInterface.BUTTON_POSITIVE);
        assertFalse(AcmPreferenceManager.getInstance().isLoggedIn());
        assertEquals(0, localBinders());
        assertTrue(main.isFinishing());
        Activity start = App.next(main);
        assertTrue(start instanceof StartActivity);
        assertFalse(start.isFinishing());
        assertTrue(App.texts(start).contains("Register"));
    }

    /**
     * The ping goes to port 443 of the API host whatever port the host names (getPingableHost): a host unknown to
     * every name server (.invalid) fails in any run; the server answers it only where it listens on 443, CI's default
     * (without -Ddl.port).
     */
    @Test
    public void networkOverlayShowsWhenThePingFailsAndHidesWhenItAnswersOrOnADrag() throws Exception {
        Activity main = App.signIn("alice", "alice-pass");
        View overlay = main.findViewById(R.id.no_internet_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        // The .invalid host never resolves, so the ping that the connectivity broadcast triggers
        // fails and the overlay shows.
        ApiEndpoints.setHost("dl.invalid/dl/v1/");
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        assertTrue(App.texts(main).contains("No internet connection"));

        // A vertical drag of 100 pixels: down at (100, 100), then a move to (100, 200) 50 ms
        // later, both sharing the same down time.
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        assertEquals(View.GONE, overlay.getVisibility());

        if (App.PORT == 443) {
            // Show the overlay again with the failing host, then restore the server's host so the
            // next ping answers and hides it.
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            App.waitFor(() -> overlay.getVisibility() == View.VISIBLE);
            App.useServer();
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            App.waitFor(() -> overlay.getVisibility() == View.GONE);
        }
    }

    /** The drawer toggle's home button, then the drawer's slide as the frames would run it. */
    private static void openDrawer(Activity main) {
        // Fails unless the activity handles the home item.
        assertTrue(shadowOf(main).clickMenuItem(android.R.id.home));
        DrawerLayout drawer = main.findViewById(R.id.main_layout);
        App.waitFor(() -> {
            // Each pass advances the main looper by 20 ms, like one frame, and lets the drawer
            // step its slide through computeScroll, until the drawer reports itself open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    private static void section(Activity main, int position, Class<? extends Fragment> screen, String title,
            String shows) {
        ListView list = main.findViewById(R.id.left_drawer);
        // The position doubles as the row id; the tapped view is the list's child at that index,
        // so the row must be laid out.
        list.performItemClick(list.getChildAt(position), position, position);
        App.waitFor(() -> App.texts(main).contains(shows));
        // Whatever fragment now fills the container must be of the expected class, and the action
        // bar title must match.
        Fragment shown = ((SherlockFragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frag_container);
        assertEquals(screen, shown.getClass());
        assertEquals(title, ((SherlockFragmentActivity) main).getSupportActionBar().getTitle());
    }

    private static void signOut(Activity main, int button) {
        ListView list = main.findViewById(R.id.left_drawer);
        // Sign Out is the row at position 6, just after My Downloads.
        list.performItemClick(list.getChildAt(6), 6, 6);
        // The confirmation is the most recent dialog; its title proves the tap opened it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Confirm sign out", shadowOf(dialog).getTitle());
        dialog.getButton(button).performClick();
        // The condition holds at once, so this only gives App.waitFor one pass before the caller
        // checks the outcome.
        App.waitFor(() -> true);
    }

    private static long localBinders() {
        // Opens the app's acm.db read-only on a second connection; the try closes it after
        // counting the binders rows.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                ACMApplication.getContext().getDatabasePath("acm.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "binders");
        }
    }
}
