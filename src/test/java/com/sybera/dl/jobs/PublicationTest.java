/*
 * Walks a publication's screens on a narrow, tall screen. It goes from the browse tabs into a
 * magazine's or a proceeding's issues by year, through the issue pager, an article and its volume,
 * and the info screen's home-tile and TOC buttons, then into the home screen's edit and add
 * windows. BrowseTest's helpers find rows by text, tap them and read the shown text. top gives the
 * view that pickYear and waitWindow treat as the open popup or window. waitToast, waitWindow and
 * answer poll with App.waitFor until the expected state appears.
 */
package com.sybera.dl.jobs;

import static com.sybera.dl.jobs.BrowseTest.browse;
import static com.sybera.dl.jobs.BrowseTest.shown;
import static com.sybera.dl.jobs.BrowseTest.tapRow;
import static com.sybera.dl.jobs.BrowseTest.tapTab;
import static com.sybera.dl.jobs.BrowseTest.top;
import static com.sybera.dl.jobs.BrowseTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.activities.PublicationInfoActivity;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.models.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A publication's screens: its issues by year and their contents, its info, and the home screen's favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PublicationTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void issuesOfTheChosenYearShowTheirContentsBySection() throws Exception {
        MainActivity home = browse();
        tapTab(home, "MAGAZINES");
        waitShown(home, "Communications of the ACM");
        tapRow(home, "Communications of the ACM");
        PublicationActivity cacm = App.next(home);
        waitShown(cacm, "Offline-First Design for Mobile Libraries");
        // The year, the issue's title and then its first section header appear in that order at
        // the top of the list.
        assertTrue(shown(cacm).contains("2026\nVolume 69 Issue 1, January 2026\nViewpoints\n"));
        // a section header is no article: a tap on it opens nothing
        tapRow(cacm, "Viewpoints");
        assertEquals(null, shadowOf(cacm).peekNextStartedActivity());

        pickYear(cacm, "2025");
        waitShown(cacm, "Search Interfaces for Scholarly Archives");
        assertTrue(shown(cacm).contains("Volume 68 Issue 12, December 2025"));
        // December is the newest 2025 issue, so there is no previous button; next steps to
        // November, the last one, which hides next.
        assertFalse(cacm.findViewById(R.id.issue_previous_button).isShown());
        cacm.findViewById(R.id.issue_next_button).performClick();
        waitShown(cacm, "Energy-Aware Prefetching of Full Texts");
        assertTrue(shown(cacm).contains("Volume 68 Issue 11, November 2025"));
        assertFalse(cacm.findViewById(R.id.issue_next_button).isShown());

        tapRow(cacm, "Energy-Aware Prefetching of Full Texts");
        ArticleActivity article = App.next(cacm);
        waitShown(article, "Prefetching full texts when the device is charging");
        // The article's venue line joins the publication title and the issue.
        assertTrue(shown(article).contains("Communications of the ACM - Volume 68 Issue 11, November 2025"));
    }

    @Test
    public void conferenceVolumesByYearAndATocOnlyProceeding() throws Exception {
        MainActivity home = browse();
        tapTab(home, "PROCEEDINGS");
        waitShown(home, "International Conference on Mobile Systems");
        tapRow(home, "International Conference on Mobile Systems");
        PublicationActivity mobsys = App.next(home);
        waitShown(mobsys, "MOBSYS '25: Proceedings of the International Conference on Mobile Systems 2025");
        // the info of a conference: its figures, and no home tile or alert for it
        mobsys.findViewById(R.id.publication_info_button).performClick();
        PublicationInfoActivity info = App.next(mobsys);
        // A publication count of 3 marks the conference's figures as loaded.
        waitShown(info, "Publication count\n3\n");
        assertTrue(shown(info).contains("International Conference on Mobile Systems (MOBSYS)\n"));
        assertFalse(info.findViewById(R.id.pulldown_save_btn).isShown());
        assertFalse(info.findViewById(R.id.publication_info_toc_service_btn).isShown());

        // Switching to 2024 loads that year's volume and its articles.
        pickYear(mobsys, "2024");
        waitShown(mobsys, "Battery Models for Background Downloads");
        assertTrue(shown(mobsys).contains("MOBSYS '24: Proceedings of the International Conference on Mobile Systems 2024"));

        // the article's More tab names its volume, which opens as a table of contents only
        tapRow(mobsys, "Battery Models for Background Downloads");
        ArticleActivity article = App.next(mobsys);
        BrowseTest.tapText(article, "More");
        waitShown(article, "Publication year: 2024");
        // The volume row opens another PublicationActivity listing that volume's articles.
        tapRow(article, "Proceedings of the International Conference on Mobile Systems 2024");
        PublicationActivity toc = App.next(article);
        waitShown(toc, "Battery Models for Background Downloads");
        assertTrue(shown(toc).contains("Proceedings of the International Conference on Mobile Systems 2024"));
    }

    @Test
    public void infoShowsThePublicationSavesItToHomeAndSubscribesToItsToc() throws Exception {
        MainActivity home = browse();
        waitShown(home, "Journal of Mobile Data Systems");
        tapRow(home, "Journal of Mobile Data Systems");
        PublicationActivity journal = App.next(home);
        journal.findViewById(R.id.publication_info_button).performClick();
        PublicationInfoActivity info = App.next(journal);
        // A count of 2 for the journal, with its description and publisher below.
        waitShown(info, "Publication count\n2\n");
        assertTrue(shown(info).contains("Research on data management for mobile and embedded devices."));
        assertTrue(shown(info).contains("Association for Computing Machinery\nNew York, NY, USA\n"));

        // The save button toggles: the first tap adds the tile, the second removes it and the
        // label returns to Save to Home.
        info.findViewById(R.id.pulldown_save_btn).performClick();
        assertEquals("You have successfully added Journal of Mobile Data Systems to the home screen",
                ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.pulldown_save_btn).performClick();
        assertEquals("You have successfully removed Journal of Mobile Data Systems from the home screen",
                ShadowToast.getTextOfLatestToast());
        assertTrue(shown(info).contains("Save to Home"));

        info.findViewById(R.id.publication_info_toc_service_btn).performClick();
        // The subscription's toast is waited for, while the save toasts above are read at once.
        waitToast("Successfully subscribed to TOC service for Journal of Mobile Data Systems");

        // a session that the server no longer knows
        User stale = new User();
        stale.setUsername("alice");
        stale.setAuthToken("expired-session");
        // A user with an expired token replaces the stored one, so the next subscription is
        // refused.
        AcmPreferenceManager.getInstance().setUser(stale);
        info.findViewById(R.id.publication_info_toc_service_btn).performClick();
        waitToast("Not logged in. Please log in again");
    }

    @Test
    public void editHomeFavouritesDeletesAndAddsTheTiles() throws Exception {
        // The home screen waits for the default favourite's latest issue before editing starts.
        MainActivity home = App.signIn("alice", "alice-pass");
        waitShown(home, "Volume 69 Issue 1, January 2026");
        home.findViewById(R.id.edit_home_screen).performClick();
        // The edit window is found by its title text and kept as a view, not an activity.
        View edit = waitWindow(home, "Edit Home Screen");
        waitShown(edit, "Communications of the ACM");
        // findViewById gives the first delete button, here the one belonging to the only
        // favourite.
        tapDelete(edit);
        assertEquals("Are you sure you want to delete 'Communications of the ACM' from your favorites list?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling keeps the favourite in the list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(edit).contains("Communications of the ACM"));
        tapDelete(edit);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the last favourite, and the empty text appears.
        waitShown(edit, "No publications on the home screen");

        edit.findViewById(R.id.add_publications_btn).performClick();
        // The add window is recognised by its Save text.
        View add = waitWindow(home, "Save");
        waitShown(add, "Journal of Mobile Data Systems");
        tapRow(add, "Journal of Mobile Data Systems");
        // Two swipes move the pager two pages on, to where the newsletter is listed.
        BrowseTest.swipe(add.findViewById(R.id.publication_view_pager));
        BrowseTest.swipe(add.findViewById(R.id.publication_view_pager));
        waitShown(add, "Mobile Computing Newsletter");
        tapRow(add, "Mobile Computing Newsletter");
        add.findViewById(R.id.save_btn).performClick();
        // Saving returns to the edit window, which now lists both new picks.
        waitShown(edit, "Mobile Computing Newsletter");
        assertTrue(shown(edit).contains("Journal of Mobile Data Systems"));
        edit.findViewById(R.id.done_btn).performClick();

        // Done rebuilds the home tiles: the two additions, without the deleted magazine.
        waitShown(home, "Mobile Computing Newsletter");
        assertTrue(shown(home).contains("Journal of Mobile Data Systems"));
        assertFalse(shown(home).contains("Communications of the ACM"));
        tapRow(home, "Mobile Computing Newsletter");
        PublicationActivity newsletter = App.next(home);
        waitShown(newsletter, "Community Report: Mobile Systems in 2026");
        assertTrue(shown(newsletter).contains("Volume 12 Issue 2, June 2026"));
    }

    /** Opens the year spinner and taps the year in its list. */
    private static void pickYear(Activity publication, String year) {
        publication.findViewById(R.id.year_drop_down).performClick();
        // The spinner's popup gets 500 ms on the main looper to open before its rows are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tapRow(top(publication), year);
    }

    private static void waitToast(String text) {
        // Matches only the newest toast's exact text; an earlier toast with the same text would
        // already pass.
        App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View waitWindow(Activity activity, String text) {
        // Polls until the top view shows the text, then takes it afresh for the caller.
        App.waitFor(() -> shown(top(activity)).contains(text));
        return top(activity);
    }

    private static void tapDelete(View edit) {
        edit.findViewById(R.id.list_item_edit_homescreen_delete_btn).performClick();
    }

    /**
     * Presses a button of the latest alert dialog, the one the last delete tap opened, then gives
     * App.waitFor one pass.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        App.waitFor(() -> true);
    }
}
