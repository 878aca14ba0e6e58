/*
 * Drives the search through the app's screens under Robolectric: two tests sign in, type queries
 * and read the result list back as text, and two test the paging rules directly on
 * SearchParameters, SearchValidator and InfiniteScrollerListener. The helpers at the end turn each
 * list row into its visible texts joined by newlines. Assertions and taps then match a row by its
 * title line first, followed by the publication and author lines. The conference test sets a
 * static id that every search reads, and resets it itself.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.activities.SearchActivity;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.models.SearchParameters;
import com.sybera.dl.operations.SearchValidator;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.rest.loader.ContentRequest;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.models.RestError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1 and 2 of the search: the search action of the home screen, the result list and its full-text filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.SearchService.class)
public class SearchTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void searchFromHomeListsResultsByPagesAndATapOpensTheResultByItsType() throws Exception {
        Activity main = App.signIn("alice", "alice-pass");
        // getNextStartedActivity removes each intent as it reads it, so this loop empties the
        // queue and the peek below judges only what the blank search started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screens before started
        }
        // A query of spaces only; settle then runs whatever the search posted, so a started screen
        // would already be queued when the peek looks.
        App.search(main, "   ");
        settle();
        assertNull("a blank query is not sent", shadowOf(main).peekNextStartedActivity());

        SearchActivity search = searchFrom(main, "e");
        ListView list = list(search);
        // Results arrive asynchronously, so the test waits for the first rows before reading them.
        App.waitFor(() -> count(list) > 0);
        List<String> first = rows(list);
        // The first page holds 25 rows, each read as title, publication with year and author, one
        // per line, as the expected row below shows.
        assertEquals(25, first.size());
        assertFalse(search.findViewById(R.id.no_content).isShown());
        assertTrue(first.contains("Community Report: Mobile Systems in 2026\nMobile Computing Newsletter (2026)\nOmar Haddad"));

        list.setSelection(24); // the user scrolls to the end of the page: the next one is loaded
        App.waitFor(() -> count(list) > 25);
        // The next page is appended: the first 25 rows stay in place and in order, and at most one
        // more page of 25 follows.
        assertEquals(first, rows(list).subList(0, 25));
        assertTrue(rows(list).size() <= 50);

        // tap matches the first row whose text begins with the given words, so a title prefix is
        // enough; the screen opened depends on the result's type.
        assertEquals(ArticleActivity.class.getName(), tap(search, list, "Community Report").getComponent().getClassName());
        Intent proceeding = tap(search, list, "Proceedings of the International Conference on Mobile Systems 2025\nMOBSYS '25");
        assertEquals(PublicationActivity.class.getName(), proceeding.getComponent().getClassName());
        // The id is looked for in the printed extras, so the check holds whatever key the app
        // stores it under.
        assertTrue(proceeding.getExtras().toString().contains("P25MOB"));

        // A new query in the open search screen; the list is looked up again by id each time,
        // since the view found there may change after a new search.
        App.search(search, "communications");
        App.waitFor(() -> count(list(search)) > 0 && rows(list(search)).get(0).equals("Communications of the ACM"));
        Intent periodical = tap(search, list(search), "Communications of the ACM");
        assertEquals(PublicationActivity.class.getName(), periodical.getComponent().getClassName());
        assertTrue(periodical.getExtras().toString().contains("J79"));

        App.search(search, "no such words");
        // An empty result shows the no-content view and leaves no rows besides header and footer.
        App.waitFor(() -> search.findViewById(R.id.no_content).isShown());
        assertEquals(0, rows(list(search)).size());
    }

    @Test
    public void fullTextFilterKeepsOnlyResultsWithFullText() throws Exception {
        SearchActivity search = searchFrom(App.signIn("alice", "alice-pass"), "mobile");
        ListView list = list(search);
        App.waitFor(() -> count(list) > 0);
        List<String> all = rows(list);
        assertTrue(all.contains("Journal of Mobile Data Systems"));

        // ticked and unticked again: the filter stays off
        ListView options = filter(search);
        assertEquals("Full Text", ((TextView) options.getChildAt(0).findViewById(R.id.option_title)).getText());
        options.performItemClick(options.getChildAt(0), 0, 0);
        options.performItemClick(options.getChildAt(0), 0, 0);
        search.findViewById(R.id.search_apply_button).performClick();
        // The list may be absent for a while after applying, so the wait checks for null before
        // counting.
        App.waitFor(() -> search.findViewById(R.id.search_list) != null && count(list(search)) > 0);
        assertEquals(all, rows(list(search)));

        options = filter(search);
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertTrue(((android.widget.CheckBox) options.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        search.findViewById(R.id.search_apply_button).performClick();
        // The wait relies on the filtered count differing from the unfiltered one; otherwise it
        // would never end.
        App.waitFor(() -> search.findViewById(R.id.search_list) != null && count(list(search)) > 0
                && count(list(search)) != all.size());
        List<String> full = rows(list(search));
        // Only the title lines are compared, and in order, so the filter must keep these seven
        // works in the server's order.
        assertEquals(List.of("Community Report: Mobile Systems in 2026",
                "Offline-First Design for Mobile Libraries: Keeping readers productive without a network",
                "The Cost of Always-On Sync", "Search Interfaces for Scholarly Archives", "Energy-Aware Prefetching of Full Texts",
                "Adaptive Sync Intervals for Mobile Readers", "Principles of Mobile Computing: Systems, Data and Energy"),
                titles(full));
        assertFalse(full.contains("Journal of Mobile Data Systems"));
    }

    @Test
    public void aConferenceSearchEndsWithItsIdOnceAndPagesAreJudgedAgainstTheStoredTotal() {
        SearchParameters read = new SearchParameters();
        read.setSearchString("offline first");
        EventActivity.STATIC_CONFERENCE_ID = "C1"; // searching inside a conference: its id once, at the end
        try {
            // The first read is thrown away: a second read must still end with the id once, so
            // reading does not append it again; the space is sent as %20.
            read.getSearchString();
            assertEquals("offline%20firstC1", read.getSearchString());
        } finally {
            // The id is static and read by every search, so it is cleared even when the assertion
            // fails.
            EventActivity.STATIC_CONFERENCE_ID = null;
        }

        SearchParameters page = new SearchParameters();
        page.setSearchString("mobile");
        page.setHasFullText(false);
        Uri first = uri(ContentRequestGenerator.generateSearchResultRequest(page));
        page.setOffset(25);
        Uri second = uri(ContentRequestGenerator.generateSearchResultRequest(page));
        SearchValidator validator = new SearchValidator();
        // With no stored search record and no cached rows, the page counts as invalid.
        assertEquals(ContentState.INVALID, validator.getContentState(first, cached(0, null)));
        ContentValues search = new ContentValues();
        search.put("search_string", "mobile");
        search.put("has_fulltext", "NO");
        // The stored total is 29, so the first page at offset 0 is complete with 25 rows and the
        // page at offset 25 only when the cache reaches 29.
        search.put("totalRecords", 29);
        search.put("time_stamp", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(ACMContentProvider.Uris.SEARCHES_URI, search);
        assertEquals(ContentState.VALID, validator.getContentState(first, cached(25, null)));
        // Same 25 rows, but for the second page: short of the 29 expected, so it is expired rather
        // than valid.
        assertEquals(ContentState.EXPIRED, validator.getContentState(second, cached(25, null)));
        assertEquals(ContentState.VALID, validator.getContentState(second, cached(29, null)));
        long sixteenMinutesAgo = System.currentTimeMillis() - 16 * 60 * 1000;
        // Rows stored 16 minutes ago make even a complete first page expired; rows with no time,
        // as above, count as fresh.
        assertEquals(ContentState.EXPIRED, validator.getContentState(first, cached(25, sixteenMinutesAgo)));
    }

    @Test
    public void scrollingAsksForTheNextPageOnlyNearTheEndWhenMoreAreKnownAndNoneIsLoading() {
        List<Integer> asked = new ArrayList<>();
        // A subclass, so the test can set the protected load listener and the total that the
        // scroll logic reads.
        class Pager extends InfiniteScrollerListener {
            Pager() {
                mLoadListener = new InfiniteLoadListener() {
                    @Override
                    public void onRequestMore(int offset) {
                        asked.add(offset);
                    }

                    @Override
                    public void onAllResultsLoaded() {
                    }

                    @Override
                    public void onError(RestError error) {
                    }
                };
            }

            void total(int total) {
                mTotalNumberOfRecords = total;
            }
        }
        Pager pager = new Pager();
        pager.onScroll(null, 12, 14, 26); // 25 rows and the loading row: the first page is still loading
        pager.setLoading(false);
        pager.onScroll(null, 12, 14, 26); // the total is not known yet
        pager.total(29);
        // 5 first plus 14 visible reaches row 19 of 26, short of the end, so nothing is asked.
        pager.onScroll(null, 5, 14, 26); // not near the end
        assertEquals(List.of(), asked);
        // 12 plus 14 reaches the 26th item, the loading row, so offset 25 is asked: the 25 rows
        // already shown.
        pager.onScroll(null, 12, 14, 26);
        // A request is now in flight, so scrolling to the end again asks for nothing.
        pager.onScroll(null, 13, 13, 26); // the next page is loading
        assertEquals(List.of(25), asked);
        pager.setLoading(false);
        // 30 items hold all 29 records and the loading row, so no further page is asked for.
        pager.onScroll(null, 20, 10, 30); // all 29 are in
        assertEquals(List.of(25), asked);
    }

    /** The URI of a request, as the app's loader queries it. */
    static Uri uri(ContentRequest request) {
        // getUri is not public, so it is reached by reflection; any reflection failure becomes an
        // AssertionError, failing the test without a checked exception.
        try {
            Method getUri = ContentRequest.class.getDeclaredMethod("getUri");
            getUri.setAccessible(true);
            return (Uri) getUri.invoke(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Cached rows as the provider gives them, with their time of storing when one is given. */
    static Cursor cached(int rows, Long storedAt) {
        // The validator reads the row count and the timestamp column; a null storedAt leaves every
        // timestamp null, and zero rows gives an empty cursor.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "timestamp"});
        for (int i = 0; i < rows; i++) {
            cursor.addRow(new Object[] {i, storedAt});
        }
        return cursor;
    }

    private static SearchActivity searchFrom(Activity screen, String query) {
        App.search(screen, query);
        SearchActivity search = App.next(screen);
        assertEquals(Intent.ACTION_SEARCH, search.getIntent().getAction());
        return search;
    }

    private static ListView list(Activity search) {
        return search.findViewById(R.id.search_list);
    }

    private static ListView filter(Activity search) {
        search.findViewById(R.id.search_filter_button).performClick();
        settle();
        return search.findViewById(R.id.filter_options_list);
    }

    private static List<String> titles(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            out.add(row.split("\n")[0]);
        }
        return out;
    }

    static void settle() {
        // Runs the tasks posted to the main looper that fall due within 300 ms of Robolectric's
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** How many rows the list holds, its header and footer left out. */
    static int count(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The rows of a list as it draws them (its footer left out): the visible texts of each, one a line. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Adapter positions include header views, so reading starts after them and stops before
        // the footers, such as a loading row.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            StringBuilder text = new StringBuilder();
            // A null convertView makes the adapter build a fresh row; the trailing newline of the
            // last text is trimmed away.
            texts(adapter.getView(i, null, list), text);
            rows.add(text.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so a row holds no blank lines between its texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the first row of the list that begins with the text and gives the intent that the tap started. */
    static Intent tap(Activity screen, ListView list, String text) {
        // rows leaves headers out, so the header count is added back to get the adapter position.
        int position = list.getHeaderViewsCount() + indexOf(rows(list), text);
        View row = list.getAdapter().getView(position, null, list);
        // performItemClick returns true only when a click listener is set, so this also checks
        // that rows are tappable.
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        // peek leaves the intent queued, so the caller can still read it.
        return shadowOf(screen).peekNextStartedActivity();
    }

    private static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows);
    }
}
