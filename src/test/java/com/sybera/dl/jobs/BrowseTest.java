/*
 * Robolectric tests that drive the Browse screen of the signed-in home activity by simulated taps
 * and read back the texts that are shown, waiting through App.waitFor for the server's answers.
 * The static helpers find views by walking the view tree down from a window's decor view and match
 * them by shown text. A tap or swipe dispatches real touch events and then idles the main looper,
 * so clicks and pager scrolls complete before the next check. One test calls the content loader
 * directly to check paging, and one writes to the content provider to check the links between
 * meetings and proceedings.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.activities.RecurringMeetingListActivity;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.MeetingProceedingTable;
import com.sybera.dl.fragments.BrowseFragment.PublicationType;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Browse (drawer): publications by type, conference series and their meetings, and the paging they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void browseListsEachTypeAndOpensPeriodicalsAndBooks() throws Exception {
        MainActivity home = browse();
        // Journals are the pager's first page, so they show without a tap; the wait matters for
        // the next check, which an empty list would also pass.
        waitShown(home, "Journal of Mobile Data Systems");
        // the defunct journal of the server's list is not asked for
        assertFalse(shown(home).contains("Punched Card"));

        tapTab(home, "MAGAZINES");
        waitShown(home, "Communications of the ACM");
        tapRow(home, "Communications of the ACM");
        // The magazine row opens a publication screen listing its issues, and the screen's texts
        // name the publication's type.
        PublicationActivity cacm = App.next(home);
        waitShown(cacm, "Volume 69 Issue 1, January 2026");
        assertTrue(shown(cacm).contains("Magazine"));

        tapTab(home, "NEWSLETTERS");
        waitShown(home, "Mobile Computing Newsletter");
        tapTab(home, "BOOKS");
        waitShown(home, "Digital Libraries in Practice");
        // Unlike a magazine, a book opens an article screen directly, showing its description.
        tapRow(home, "Principles of Mobile Computing");
        ArticleActivity book = App.next(home);
        waitShown(book, "A textbook on the systems");
        assertTrue(shown(book).contains("Principles of Mobile Computing"));
    }

    @Test
    public void proceedingsListSeriesWhoseMeetingsOpenTheirVolumes() throws Exception {
        MainActivity home = browse();
        tapTab(home, "PROCEEDINGS");
        waitShown(home, "Workshops on Digital Library Systems");
        // Checked without waiting, because the first series only shows once the whole list has
        // arrived in the same answer.
        assertTrue(shown(home).contains("International Conference on Mobile Systems"));

        // a series of two meetings lists them
        tapRow(home, "Workshops on Digital Library Systems");
        RecurringMeetingListActivity meetings = App.next(home);
        waitShown(meetings, "Workshop on Web Archiving");
        assertTrue(shown(meetings).contains("Workshop on Reading Interfaces"));
        tapRow(meetings, "Workshop on Web Archiving");
        PublicationActivity archiving = App.next(meetings);
        waitShown(archiving, "Crawling Scholarly Blogs for Preservation");
        assertTrue(shown(archiving).contains("Workshop on Web Archiving (DLW-ARCH)"));
        assertTrue(shown(archiving).contains("DLW-ARCH '25: Proceedings of the Workshop on Web Archiving 2025"));

        // a series of one meeting opens its volumes at once
        tapRow(home, "International Conference on Mobile Systems");
        PublicationActivity mobsys = App.next(home);
        waitShown(mobsys, "Adaptive Sync Intervals for Mobile Readers");
        assertTrue(shown(mobsys).contains("International Conference on Mobile Systems (MOBSYS)"));
    }

    @Test
    public void aPageIsFetchedOnlyWhileTheServerHasMoreThanIsHeld() throws Exception {
        MainActivity home = App.signIn("alice", "alice-pass");
        List<String> titles = new ArrayList<>();
        // Held in an array so that the anonymous listener can write to it. It starts true so that
        // the first wait holds only once a delivery has come with no remote call running, not on
        // an early delivery made while the fetch is still under way.
        boolean[] remote = {true};
        ContentLoader loader = ContentLoaderFactory.generateContentLoader(home, new ContentLoaderListener() {
            @Override
            public void onLoaderFinished(ContentResponse response) {
                // Each delivery replaces the titles, since the cursor holds every row kept so far,
                // not just the page asked for.
                titles.clear();
                Cursor c = response.getCursor();
                while (c.moveToNext()) {
                    titles.add(c.getString(c.getColumnIndex("title")));
                }
                remote[0] = response.isExecutingRemote();
            }

            @Override
            public void onLoaderReset() {
            }

            @Override
            public void onError(RestError error) {
                throw new AssertionError(error);
            }
        });
        // Asks for the first page of one book.
        loader.execute(ContentRequestGenerator.generatePublicationListRequest(PublicationType.BOOKS, 0, 1));
        App.waitFor(() -> !remote[0] && !titles.isEmpty());
        assertEquals(List.of("Principles of Mobile Computing"), titles);

        // the next page of one: the rows held so far and the one after them
        loader.execute(ContentRequestGenerator.generatePublicationListRequest(PublicationType.BOOKS, 1, 1));
        // The page of one at index 1 yields a cursor of two rows, the first page's book and the
        // next, so the new title is at index 1.
        App.waitFor(() -> !remote[0] && titles.size() == 2);
        assertEquals("Digital Libraries in Practice", titles.get(1));

        // past the server's two books nothing more is fetched
        titles.clear();
        loader.execute(ContentRequestGenerator.generatePublicationListRequest(PublicationType.BOOKS, 2, 1));
        App.waitFor(() -> titles.size() == 2);
        assertFalse(remote[0]);
        // Destroyed so that the loader delivers nothing to the listener after the test.
        loader.destroy();
    }

    @Test
    public void aProceedingStaysLinkedToItsMeetingUnderEachSeriesThatStoredIt() {
        // The same meeting and proceeding pair is stored under two series. The query below selects
        // by the series value in event_id and expects one row for RE3, so storing the pair under
        // RE2 did not move or drop RE3's link.
        for (String series : new String[] {"RE3", "RE2"}) {
            ACMApplication.getResolver().insert(ACMContentProvider.Uris.MEETING_PROCEEDING_URI,
                    MeetingProceedingTable.getInstance().toContentValues(series, "M4", "P401"));
        }
        try (Cursor links = ACMApplication.getResolver().query(ACMContentProvider.Uris.MEETING_PROCEEDING_URI, null,
                "event_id = ?", new String[] {"RE3"}, null)) {
            assertEquals(1, links.getCount());
        }
    }

    // --- steps shared with PublicationTest ---

    /** Signs in and opens Browse from the drawer. */
    static MainActivity browse() throws Exception {
        MainActivity home = App.signIn("alice", "alice-pass");
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Clicks the drawer's third row by its position, with the row's view as the clicked view.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        // The pager with id browse_list exists only once the Browse fragment's layout is inflated.
        App.waitFor(() -> home.findViewById(R.id.browse_list) != null);
        return home;
    }

    /** Taps the browse strip's neighbouring title towards the tab until that tab is the current page. */
    static void tapTab(Activity activity, String tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.browse_list);
        // The tab strip is the pager's first child view.
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        // The tab's text must be a PublicationType constant's name, and that constant's ordinal is
        // its page index; any other text throws IllegalArgumentException.
        int target = PublicationType.valueOf(tab).ordinal();
        while (pager.getCurrentItem() != target) {
            // The strip's children 0 and 2 are the titles before and after the current one. Each
            // tap moves one page towards the target: from page 0 to page 3 takes three taps on
            // child 2.
            View title = strip.getChildAt(pager.getCurrentItem() < target ? 2 : 0);
            tap(strip, title.getLeft() + title.getWidth() / 2f, title.getTop() + title.getHeight() / 2f);
        }
    }

    /** Taps the shown row (of a list or grid) that shows the text. */
    static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    static void tapRow(View root, String text) {
        // The failure message lists every shown text, so a wrong or misspelled row is plain from
        // the test output.
        assertTrue("no row shows " + text + "\n--- shown:\n" + shown(root), tapRowIn(root, text));
    }

    private static boolean tapRowIn(View view, String text) {
        // Only lists that are shown count, so rows of pager pages that are off screen are never
        // tapped. The first child whose texts contain the text is tapped at its centre, in the
        // list's own coordinates.
        if (view instanceof AbsListView && view.isShown()) {
            for (int i = 0; i < ((AbsListView) view).getChildCount(); i++) {
                View row = ((AbsListView) view).getChildAt(i);
                if (shown(row).contains(text)) {
                    tap(view, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
                    return true;
                }
            }
        }
        // The loop's condition tests for a ViewGroup first, so a leaf view ends the search there;
        // the search goes down the tree in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapRowIn(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the shown text view with exactly this text, or its nearest clickable parent (a tab, a button). */
    static void tapText(Activity activity, String text) {
        // The text must match one shown view exactly, since find gives null when none does.
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the text to the first clickable ancestor, for example from a tab's label to
        // the tab.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        App.waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at x, y of the view, and the time the view takes to answer it. */
    static void tap(View view, float x, float y) {
        // Both events carry the same down time, 50 ms apart, as a real short tap does, so the
        // view's gesture handling takes them as a click rather than a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of main-looper time runs the click callbacks the view posted and any page
        // scroll it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger's swipe from right to left across the view: a pager shows its next page. */
    static void swipe(View view) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at 90% of the width, makes eight moves of 10% each, 10 ms apart, to
        // 10%, and lifts at 90 ms: 80% of the width in 90 ms, which a pager takes as a fling to
        // its next page.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE,
                    view.getWidth() * (0.9f - 0.1f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The window on top: the last dialog or popup shown, else the last activity's. */
    static View top(Activity activity) {
        // Robolectric's window manager shadow keeps the added views in the order they were added,
        // so the last one is the top window.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    static void waitShown(Activity activity, String text) {
        waitShown(activity.getWindow().getDecorView(), text);
    }

    static void waitShown(View root, String text) {
        try {
            // Rethrown with every shown text listed, and the timeout kept as its cause.
            App.waitFor(() -> shown(root).contains(text));
        } catch (AssertionError timedOut) {
            throw new AssertionError("not shown: " + text + "\n--- shown:\n" + shown(root), timedOut);
        }
    }

    static String shown(Activity activity) {
        return App.texts(activity);
    }

    /** The texts of the shown text views under view, one a line. */
    static String shown(View view) {
        StringBuilder out = new StringBuilder();
        // isShown needs this view and all its ancestors to be visible, so text in a hidden page or
        // a gone layout is left out; a view with empty text still adds an empty line.
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
