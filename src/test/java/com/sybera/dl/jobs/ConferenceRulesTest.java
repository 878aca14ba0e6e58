/*
 * Pins the paging rules of conference lists without any screen. EventListInfiniteScrollListener is
 * driven with raw onScroll calls and records its callbacks. The validators for the event list and
 * for a conference's local-info list are fed MatrixCursor rows from rows(). Each verdict is
 * checked against the URI's offset and limit, the row count and, for events, the count stored in
 * AcmPreferenceManager.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.net.Uri;

import com.sybera.dl.listeners.EventListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.operations.ConfrenceLocalInfoListValidator;
import com.sybera.dl.operations.EventListValidator;
import com.telrelor.rest.loader.ContentState;
import com.telrelor.rest.models.RestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules that conference lists page by. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceRulesTest {

    @Test
    public void conferenceListAsksForTheNextPageOfFiftyNearItsEndWhileMoreExist() {
        // Callbacks are recorded in order, so the assert pins both which of them fired and when.
        List<String> calls = new ArrayList<>();
        EventListInfiniteScrollListener listener = new EventListInfiniteScrollListener(
                new InfiniteScrollerListener.InfiniteLoadListener() {
                    @Override
                    public void onRequestMore(int offset) {
                        calls.add("more " + offset);
                    }

                    @Override
                    public void onAllResultsLoaded() {
                        calls.add("all");
                    }

                    @Override
                    public void onError(RestError error) {
                    }
                }, null, 50);
        // The first "all" is recorded before any scroll, so it comes from these setTotalRecords
        // calls.
        listener.setTotalRecords(4);
        listener.setTotalRecords(120);
        // onScroll takes the first visible row, the visible count and the total; 40 plus 10
        // reaches the 51st row, but nothing is asked for while loading.
        listener.onScroll(null, 40, 10, 51); // 50 rows and the loading footer, still loading the first page
        listener.setLoading(false);
        listener.onScroll(null, 20, 10, 51); // far from the end
        // Once loading is cleared, the same position asks for offset 50, the start of the next
        // page of fifty.
        listener.onScroll(null, 40, 10, 51);
        // 110 plus 10 reaches the last of 121 rows, and all 120 records are shown, so the listener
        // reports all loaded instead of asking for more.
        listener.onScroll(null, 110, 10, 121); // all 120 shown, and the footer
        assertEquals(List.of("all", "more 50", "all"), calls);
    }

    @Test
    public void cachedConferencesServeAPageOnlyWhenTheyHoldIt() {
        // With 4 stored, a page needs the lesser of its limit and that count: 3 rows are too few
        // for limit 50 but enough for limit 3, and 4 rows fill the page of 50.
        AcmPreferenceManager.getInstance().setEventListCount(4); // as the home tile's fetch of 3 stored it
        EventListValidator events = new EventListValidator();
        Uri page = Uri.parse("content://com.sybera.cp/events?offset=0&limit=50");
        Uri tile = Uri.parse("content://com.sybera.cp/events?offset=0&limit=3");
        assertEquals(ContentState.EXPIRED, events.getContentState(page, rows(3)));
        assertEquals(ContentState.VALID, events.getContentState(tile, rows(3)));
        assertEquals(ContentState.VALID, events.getContentState(page, rows(4)));

        ConfrenceLocalInfoListValidator hotels = new ConfrenceLocalInfoListValidator();
        Uri first = Uri.parse("content://com.sybera.cp/confrencelocalinfolist/E2?offset=0&limit=25");
        Uri more = Uri.parse("content://com.sybera.cp/confrencelocalinfolist/E2?offset=25&limit=25");
        // Local-info rows are counted from the start, so the page at offset 25 needs a 26th row;
        // with no rows at all, even the first page is INVALID.
        assertEquals(ContentState.VALID, hotels.getContentState(first, rows(25)));
        assertEquals(ContentState.INVALID, hotels.getContentState(more, rows(25)));
        assertEquals(ContentState.VALID, hotels.getContentState(more, rows(26)));
        assertEquals(ContentState.INVALID, hotels.getContentState(first, rows(0)));
    }

    /** Cached rows stored just now. */
    private static MatrixCursor rows(int count) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "timestamp"});
        for (int i = 0; i < count; i++) {
            cursor.addRow(new Object[] {i, System.currentTimeMillis()});
        }
        return cursor;
    }
}
