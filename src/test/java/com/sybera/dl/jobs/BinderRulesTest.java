/*
 * Checks the rules under the binder jobs without a screen: two validators get a content URI and a
 * cursor of some number of rows, and each must call that cache INVALID, EXPIRED or VALID. A scroll
 * listener must ask once for each next offset. Four binder requests must pass the server's
 * refusals to their listeners' onFailure. The private helpers build the URIs and cursors the
 * validators are given.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sybera.dl.App;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.dialogs.AddBinderDialog;
import com.sybera.dl.dialogs.SaveToBinderDialog;
import com.sybera.dl.fragments.BinderDlNodeListFragment;
import com.sybera.dl.fragments.BinderListFragment;
import com.sybera.dl.listeners.BinderListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.BinderCreateRequest;
import com.sybera.dl.networkrequests.BinderDeleteRequest;
import com.sybera.dl.networkrequests.BinderDlNodeBatchDeleteRequest;
import com.sybera.dl.networkrequests.BinderDlNodePostRequest;
import com.sybera.dl.operations.BinderDlNodeListValidator;
import com.sybera.dl.operations.BinderListValidator;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.BinderUtils;
import com.telrelor.rest.models.RestError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the binder jobs: when a page is fetched, and what the app makes of the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class BinderRulesTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void binderListIsFetchedWhenUnknownOrShortOfTheRequestedPage() {
        // The stored binder count is the validator's other input, so each setBinderListCount below
        // changes the answer for the same URI and rows; -1 is the never-fetched case.
        BinderListValidator validator = new BinderListValidator();
        AcmPreferenceManager prefs = AcmPreferenceManager.getInstance();
        prefs.setBinderListCount(-1);
        assertEquals("never fetched", "INVALID", validator.getContentState(page(0, 50), rows(2)).name());
        prefs.setBinderListCount(0);
        assertEquals("the user has none", "VALID", validator.getContentState(page(0, 50), rows(0)).name());
        prefs.setBinderListCount(57);
        assertEquals("first page cached", "VALID", validator.getContentState(page(0, 50), rows(50)).name());
        // Worked case: with 57 binders on the server, offset 50 and limit 50 need rows up to 57,
        // but only 50 are held, so the expected state is EXPIRED; with all 57 held it is VALID.
        assertEquals("second page asked for", "EXPIRED", validator.getContentState(page(50, 50), rows(50)).name());
        assertEquals("all cached", "VALID", validator.getContentState(page(50, 50), rows(57)).name());
        prefs.setBinderListCount(2);
        // Holding 3 rows when the server reports 2 must count as INVALID, not as a full cache.
        assertEquals("more cached than the server has", "INVALID", validator.getContentState(page(0, 50), rows(3)).name());
    }

    @Test
    public void binderItemsAreFetchedForANewResetOrShortBinder() {
        BinderDlNodeListValidator validator = new BinderDlNodeListValidator();
        assertEquals("binder not cached", "INVALID", validator.getContentState(items("B7", 0), rows(0)).name());
        // The binder's row goes in through the resolver, with 30 items and a timestamp of now, so
        // the validator has a cached binder to compare the rows with; before this even an empty
        // request is INVALID.
        ContentValues binder = new ContentValues();
        binder.put("binderId", "B7");
        binder.put("name", "Seven");
        binder.put("binderObjectCount", 30);
        binder.put("timestamp", System.currentTimeMillis());
        ACMApplication.getResolver().insert(ACMContentProvider.Uris.BINDERS_URI, binder);
        assertEquals("items never fetched", "INVALID", validator.getContentState(items("B7", 0), rows(0)).name());
        assertEquals("first page cached", "VALID", validator.getContentState(items("B7", 0), rows(25)).name());
        // items() always asks for 25 rows, so offset 25 of a 30-item binder needs 30 rows: 25 held
        // gives EXPIRED, 30 gives VALID.
        assertEquals("second page asked for", "EXPIRED", validator.getContentState(items("B7", 25), rows(25)).name());
        assertEquals("all cached", "VALID", validator.getContentState(items("B7", 25), rows(30)).name());
        BinderUtils.resetLocalBinderWithNotify("B7"); // as after saving to or removing from it
        assertEquals("reset", "INVALID", validator.getContentState(items("B7", 25), rows(30)).name());
    }

    @Test
    public void scrollingNearTheEndAsksOnceForTheRowsAfterThoseShown() {
        List<String> calls = new ArrayList<>();
        BinderListInfiniteScrollListener scroll = new BinderListInfiniteScrollListener(
                new InfiniteScrollerListener.InfiniteLoadListener() {
                    public void onRequestMore(int offset) {
                        calls.add("more " + offset);
                    }

                    public void onAllResultsLoaded() {
                        calls.add("all");
                    }

                    public void onError(RestError error) {
                    }
                }, null);
        // onScroll takes the first visible row, the visible count and the total row count, and
        // that total includes one footer row; the expected offset is the total minus the footer:
        // 51 - 1 = 50, and later 57 - 1 = 56.
        scroll.setTotalRecords(57);
        scroll.onScroll(null, 40, 11, 51); // 50 binders and the footer
        // setLoading(false) stands for the page having arrived; the next scroll to the end still
        // has a total of 51, and the expected calls show it must not ask again.
        scroll.setLoading(false);
        scroll.onScroll(null, 10, 11, 51); // far from the end
        scroll.onScroll(null, 40, 11, 51);
        scroll.onScroll(null, 41, 10, 51); // still loading that page
        scroll.setLoading(false);
        scroll.onScroll(null, 46, 11, 57); // one binder left
        scroll.setLoading(false);
        // 58 rows are the 57 binders given to setTotalRecords plus the footer, so the expected
        // call is onAllResultsLoaded, not another page.
        scroll.onScroll(null, 47, 11, 58); // all 57 and the footer
        assertEquals(Arrays.asList("more 50", "more 56", "all"), calls);
    }

    @Test
    public void refusalsOfTheServerReachTheUserAsFailures() throws Exception {
        App.signIn("bob", "bob-pass");
        List<String> failures = new ArrayList<>();
        new BinderDeleteRequest("B404", new BinderListFragment.DeleteBinderListener() {
            public void onSuccess() {
                failures.add("deleted");
            }

            public void onFailure(AcmRestError error) {
                failures.add(error.getDetailedMessage());
            }
        });
        // A name of one space must fail with "A binder name is required", the only expected
        // message that lacks the server's prefix.
        new BinderCreateRequest(" ", "", new AddBinderDialog.AddBinderListener() {
            public void onSucess(String binderId) {
                failures.add("created");
            }

            public void onFailure(AcmRestError error) {
                failures.add(error.getDetailedMessage());
            }
        });
        new BinderDlNodePostRequest("B3", "A999", "", new SaveToBinderDialog.AddBinderDlNodeListener() {
            public void onSuccess() {
                failures.add("saved");
            }

            public void onFailure(AcmRestError error) {
                failures.add(error.getDetailedMessage());
            }
        }).execute();
        new BinderDlNodeBatchDeleteRequest("B404", new ArrayList<>(Arrays.asList("A101")),
                new BinderDlNodeListFragment.BinderDlNodeBatchDeleteListener() {
                    public void onSucess() {
                        failures.add("removed");
                    }

                    public void onFailure(AcmRestError error) {
                        failures.add(error.getDetailedMessage());
                    }
                });
        // Every answer comes through a listener, so the test waits until all four have added a
        // line.
        App.waitFor(() -> failures.size() == 4);
        // The answers can arrive in any order; sorting the strings makes the comparison
        // independent of that order.
        failures.sort(null);
        assertEquals(Arrays.asList("A binder name is required",
                "Error from server. Please try again later.",
                "Error from server. Please try again later. -  id:B404",
                "Error from server. Please try again later. - No such item"), failures);
    }

    /**
     * Builds a binder-list URI with offset and limit as query parameters, the shape the list
     * validator is given.
     */
    private static Uri page(int offset, int limit) {
        return Uri.parse("content://com.sybera.cp/binders?offset=" + offset + "&limit=" + limit);
    }

    /**
     * The binder id is the last path segment, and the limit is fixed at 25.
     */
    private static Uri items(String binderId, int offset) {
        return Uri.parse("content://com.sybera.cp/binder_dlnode_view/" + binderId + "?offset=" + offset + "&limit=25");
    }

    /**
     * A one-column cursor of count rows holding 0 to count - 1; the tests vary only the count.
     */
    private static MatrixCursor rows(int count) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        for (int i = 0; i < count; i++) {
            cursor.addRow(new Object[] {i});
        }
        return cursor;
    }
}
