/*
 * Robolectric tests that sign in, open Conferences from the home drawer, and walk an event's info,
 * programme, organizer and exhibitor tabs, asserting the texts that the adapters and fragments
 * render. The field main holds the home activity of the test that is running: openEvent sets it
 * and conferences reads it. The helpers flatten lists and view trees into lines of text, and
 * settled holds a test back until every tab's loading indicator has gone. Intents the app starts,
 * to the calendar, a browser or a chooser, are read back from the activity's shadow.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.activities.SearchActivity;
import com.sybera.dl.fragments.EventInfoFragment;
import com.sybera.dl.fragments.EventMeetingListFragment;
import com.sybera.dl.fragments.ExhibitorListFragment;
import com.sybera.dl.managers.DrawerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Conferences and their programmes, from the drawer of the signed-in home screen, against the server. */
@RunWith(RobolectricTestRunner.class)
public class ConferencesTest {

    /**
     * Set by each test through App.signIn, directly or through openEvent. conferences() reads it,
     * so it works only after signing in, and meetingAndEventFragmentsShowTheirItem uses the value
     * that openEvent left here.
     */
    private MainActivity main;

    /**
     * Closes the screens that the test opened, as Back does: the conference screens stop scoping searches and
     * stop hearing the broadcasts of later event screens of this JVM.
     */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void upcomingConferencesAreListedSearchedAndOpened() throws Exception {
        main = App.signIn("alice", "alice-pass");
        ListView tile = (ListView) main.findViewById(R.id.upcoming_conference_tile_list);
        App.waitFor(() -> tile.getAdapter().getCount() == 3);
        // Clicks the tile's second row by position alone, with no row view, which opens that
        // conference's event screen.
        tile.performItemClick(null, 1, 1);
        assertEquals("MOBSYS '27", title(settled(App.next(main))));

        ListView list = conferences();
        // the home tile cached 3 of them; the list's page of 50 has all 4
        App.waitFor(() -> list.getAdapter().getCount() == 5);
        // rows() joins each row's texts with '|', so each line reads name, place, dates.
        assertTrue(rows(list).startsWith("MobAccess '27: Workshop on Mobile Accessibility 2027|Berlin, Germany|"
                + "Mar 8 - 8, 2027\nMOBSYS '27: International Conference on Mobile Systems 2027|Lisbon, Portugal|"));
        assertTrue(rows(list).contains("DigiPres '27: Summit on Digital Preservation 2027|Edinburgh, United Kingdom"));

        EditText query = (EditText) main.findViewById(R.id.event_list_search);
        // A search action on an empty field leaves the full list up.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(list.isShown()); // an empty query is ignored
        query.setText("digital");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 3);
        assertTrue(rows(list).startsWith("SDL '27: Symposium on Digital Libraries 2027|Toronto, ON, Canada|Sep 20 - 22"));
        // Clearing the field alone, with no search action, restores the full list.
        query.setText(""); // clearing the field lists them all again
        App.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 5);
        query.setText("quantum");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match hides the list and shows the no-results view instead.
        App.waitFor(() -> main.findViewById(R.id.no_search_results).isShown());
        assertFalse(list.isShown());
        query.setText("symposium");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 2);
        // The first row of the symposium results opens SDL '27, whose id the event screen keeps in
        // its static field.
        list.performItemClick(null, 0, 0);
        EventActivity event = settled(App.next(main));
        assertEquals("SDL '27", title(event));
        assertEquals("C2", EventActivity.STATIC_CONFERENCE_ID);
    }

    @Test
    public void eventInfoSavesToCalendarOnceDownloadsTheMapAndScopesSearch() throws Exception {
        DeviceCalendar.install();
        // Row 1 of the conference list, after MobAccess, is MOBSYS '27.
        EventActivity event = openEvent(1);
        View info = page(event, EventInfoFragment.class);
        App.waitFor(() -> texts(info).contains("Hotel Riverside"));
        assertTrue(texts(info).startsWith("International Conference on Mobile Systems 2027\nAbout\nThe premier venue for"
                + " mobile systems research.\nLocation\nCongress Centre\nPraca das Industrias 1\nLisbon, Portugal\nDates\n"
                + "Jun 14 - 17, 2027\nMaps\nVenue floor plan\nDownload\nLocal information\nAlfama Guest House\n"));

        View dates = info.findViewById(R.id.fragment_event_info_date_range);
        // The first tap on the dates asks through a dialog; confirm answers Yes and returns the
        // insert intent. After the calendar has stored it, a second tap only toasts that the
        // conference is already saved.
        dates.performClick();
        Intent insert = confirm(event);
        assertEquals("MOBSYS '27: International Conference on Mobile Systems 2027", insert.getStringExtra("title"));
        DeviceCalendar.save(insert);
        dates.performClick();
        assertEquals("This conference is already saved in calendar", ShadowToast.getTextOfLatestToast());

        TextView map = (TextView) info.findViewById(R.id.tv_mapPdf);
        ConnectivityManager network = (ConnectivityManager) event.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the map tap only toasts. Once the network is restored, a tap
        // downloads the file and the label turns to "open", and a further tap opens it.
        shadowOf(network).setActiveNetworkInfo(null);
        map.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        map.performClick();
        App.waitFor(() -> map.getText().toString().equals("open"));
        map.performClick();
        // The PDF is opened through a chooser, so the viewing intent is the chooser's wrapped
        // EXTRA_INTENT.
        Intent open = shadowOf(event).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        // The downloaded file must begin with the PDF signature "%PDF".
        assertTrue(new String(Files.readAllBytes(new File(open.getData().getPath()).toPath())).startsWith("%PDF"));
        ((ViewGroup) info.findViewById(R.id.fragment_event_local_info_list)).getChildAt(1).performClick();
        assertEquals("http://riverside-hotel.example", shadowOf(event).getNextStartedActivity().getDataString());

        // what the search view of the screen starts: articles of this conference only
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(event, SearchActivity.class)
                .putExtra(SearchManager.QUERY, "sync");
        // The search activity is built directly, as the search view would start it. With this
        // event screen open, the search is scoped to the event's conference, so another
        // conference's matching article stays out.
        Activity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        App.waitFor(() -> App.texts(results).contains("Adaptive Sync Intervals for Mobile Readers"));
        assertFalse(App.texts(results).contains("The Cost of Always-On Sync"));
    }

    @Test
    public void eventWithoutProgrammeShowsNoSessionsAndLoadsMoreHotels() throws Exception {
        // Row 2 of the list is a conference without a programme, map, or more than one page of
        // hotels.
        EventActivity event = openEvent(2);
        View info = page(event, EventInfoFragment.class);
        ViewGroup hotels = (ViewGroup) info.findViewById(R.id.fragment_event_local_info_list);
        // The first page shows 25 hotels; load more fetches the 26th and last, after which the
        // load-more text hides.
        assertEquals(25, hotels.getChildCount());
        assertTrue(info.findViewById(R.id.load_text).isShown());
        info.findViewById(R.id.load_text).performClick();
        App.waitFor(() -> hotels.getChildCount() == 26);
        assertTrue(texts(hotels).endsWith("Harbour Stay 26\n260 Queen St, Toronto\n"));
        assertFalse(info.findViewById(R.id.load_text).isShown());
        assertFalse(info.findViewById(R.id.event_info_map_layout).isShown());
        assertEquals("No sessions\n", texts(page(event, EventMeetingListFragment.class)));
    }

    @Test
    public void programmeByDayAndTagOpensASessionAndItsPresentation() throws Exception {
        DeviceCalendar.install();
        EventActivity event = openEvent(1);
        // Tab 1 holds the programme.
        event.getSupportActionBar().getTabAt(1).select();
        ListView sessions = (ListView) event.findViewById(R.id.event_meeting_list);
        IcsSpinner days = (IcsSpinner) event.findViewById(R.id.date_drop_down);
        IcsSpinner tags = (IcsSpinner) event.findViewById(R.id.tag_drop_down);
        // Waits for the tag list to fill, since its entries come with the programme's answer.
        App.waitFor(() -> sessions.isShown() && tags.getAdapter().getCount() == 4);
        assertTrue(rows(sessions).startsWith("Opening Keynote: Reading Without a Network|Tue Jun 15, 2027 : 9:00AM -"
                + " 10:00AM|Room: Auditorium 1|Tag: keynote\nSession 1: Sync and Energy|Tue Jun 15, 2027 : 10:30AM - "
                + "12:00PM|Room: Room 2.1|Tags: "));
        assertEquals(2, sessions.getAdapter().getCount());
        // Selecting the days list's first entry widens the list from two sessions to three, adding
        // Wednesday's workshop; tag entry 3, "sync", then leaves one.
        days.setSelection(0);
        App.waitFor(() -> sessions.isShown() && sessions.getAdapter().getCount() == 3);
        assertTrue(rows(sessions).endsWith("Workshop on Wearable Data|Wed Jun 16, 2027 : 2:00PM - 5:30PM|Room: Room 3.4\n"));
        tags.setSelection(3);
        App.waitFor(() -> sessions.isShown() && sessions.getAdapter().getCount() == 1);
        assertEquals("sync", tags.getSelectedItem());

        // In the session screen, rows 0 to 5 are the header, "Session Chair", the chair,
        // "Presentations", and the two talks, so position 5 below opens "A Field Study of Offline
        // Reading".
        sessions.performItemClick(null, 0, 0);
        Activity session = App.next(event);
        ListView detail = (ListView) session.findViewById(R.id.fragment_eventmeeting_list);
        App.waitFor(() -> rows(detail).contains("A Field Study of Offline Reading"));
        assertEquals("Session 1: Sync and Energy|Tue Jun 15, 2027: 10:30AM - 12:00PM|Room: Room 2.1|Papers on "
                + "synchronisation and energy.|Add to calendar\nSession Chair\nOmar Haddad|Lakeside Institute of Technology\n"
                + "Presentations\nAdaptive Sync Intervals for Mobile Readers|10:30AM - 11:00AM\n"
                + "A Field Study of Offline Reading|11:00AM - 11:30AM\n", rows(detail));

        // The header's calendar button is clicked on a fresh view built by the adapter, not on the
        // one on screen.
        detail.getAdapter().getView(0, null, detail).findViewById(R.id.save_to_calendar).performClick();
        assertEquals("Session 1: Sync and Energy", confirm(session).getStringExtra("title"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Menu menu = new RoboMenu(session);
        session.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The menu item with this id starts a chooser, whose wrapped intent carries the session's
        // text and link.
        session.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_refresh));
        Intent share = shadowOf(session).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Session 1: Sync and Energy\nRoom 2.1\nTue Jun 15, 2027: 10:30AM - 12:00PM\nhttp://mobsys.example/2027",
                share.getStringExtra(Intent.EXTRA_TEXT));

        detail.performItemClick(null, 5, 5);
        Activity presentation = App.next(session);
        ListView talk = (ListView) presentation.findViewById(R.id.fragment_presentation_list);
        App.waitFor(() -> talk.getAdapter().getCount() == 5);
        assertEquals("A Field Study of Offline Reading|Paper presentation.\nPresenter(s)\nLucia Moreno|Lakeside Institute"
                + " of Technology\nPublications\nA Field Study of Offline Reading|Proceedings of the International "
                + "Conference on Mobile Systems 2025|Lucia Moreno\n", rows(talk));
        // In the talk list, row 2 is the presenter and opens a profile; row 4 is the publication
        // and opens an article.
        talk.performItemClick(null, 2, 2);
        assertEquals(ProfileActivity.class.getName(), shadowOf(presentation).getNextStartedActivity().getComponent().getClassName());
        talk.performItemClick(null, 4, 4);
        assertEquals(ArticleActivity.class.getName(), shadowOf(presentation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void organizersByRoleAndExhibitorsWithTheirLinks() throws Exception {
        EventActivity event = openEvent(1);
        // Tab 2 holds the organizers: role headings, each followed by its people.
        event.getSupportActionBar().getTabAt(2).select();
        ListView organizers = (ListView) event.findViewById(R.id.fragment_event_organizers_list);
        App.waitFor(() -> organizers.getAdapter().getCount() == 6);
        assertTrue(rows(organizers).startsWith("General Chair\nHannah Vogel|University of Northbridge\nProgram Chair\n"
                + "Omar Haddad|Lakeside Institute of Technology\n"));
        // Row 1 is a person without a profile, so the adapter disables it; the person at row 5
        // carries a profile id.
        assertFalse(organizers.getAdapter().isEnabled(1)); // no profile
        organizers.performItemClick(null, 5, 5);
        assertEquals("81100000102", shadowOf(event).getNextStartedActivity().getStringExtra("profile_id"));

        // Tab 3 holds the exhibitors; their second row opens the press's site.
        event.getSupportActionBar().getTabAt(3).select();
        ViewGroup exhibitors = (ViewGroup) page(event, ExhibitorListFragment.class).findViewById(R.id.fragment_event_local_info_list);
        App.waitFor(() -> exhibitors.isShown() && exhibitors.getChildCount() == 2);
        assertEquals("Eastgate Research Labs\nBooth 7\nhttp://eastgate.example\nLakeside Technical Press\nBooth 12\n"
                + "http://press.lakeside.example\n", texts(exhibitors));
        exhibitors.getChildAt(1).performClick();
        assertEquals("http://press.lakeside.example", shadowOf(event).getNextStartedActivity().getDataString());
    }

    @Test
    public void meetingAndEventFragmentsShowTheirItem() throws Exception {
        EventActivity event = openEvent(1);
        // Shows session EM2 in the event screen's meeting container.
        event.showMeeting("EM2");
        App.waitFor(() -> event.findViewById(R.id.meeting_container).isShown());
        assertEquals("Session 1: Sync and Energy\nPapers on synchronisation and energy.\nEM2\nE1\n",
                texts(event.findViewById(R.id.meeting_container)));
        // main is still the home screen that openEvent signed into, so an event's info can also be
        // shown there.
        main.showEventMeetings("E4");
        App.waitFor(() -> texts(main.findViewById(R.id.frag_container)).contains("Edinburgh"));
        assertTrue(texts(main.findViewById(R.id.frag_container)).startsWith("Summit on Digital Preservation 2027\nAbout\n"));
        // Waits for the local info to finish loading, so that no answer is still arriving after
        // Back.
        App.waitFor(() -> !main.findViewById(R.id.event_confrence_local_info_loading).isShown());
        main.onBackPressed();
    }

    /** Signs in, opens Conferences from the home screen's drawer and taps the conference at that row. */
    private EventActivity openEvent(int row) throws Exception {
        main = App.signIn("alice", "alice-pass");
        ListView tile = (ListView) main.findViewById(R.id.upcoming_conference_tile_list);
        // Waits for the tile's three rows, so that the home screen's load is done before the list
        // starts its own.
        App.waitFor(() -> tile.getAdapter().getCount() == 3);
        ListView list = conferences();
        App.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 5);
        list.performItemClick(null, row, row);
        return settled(App.next(main));
    }

    private ListView conferences() {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // The drawer row is taken from the section's position in DrawerSection.
        int item = DrawerManager.DrawerSection.CONFERENCES.ordinal();
        drawer.performItemClick(drawer.getChildAt(item), item, item);
        App.waitFor(() -> main.findViewById(R.id.event_list) != null);
        return (ListView) main.findViewById(R.id.event_list);
    }

    private static String title(Activity activity) {
        // String.valueOf turns a missing title into "null", so a comparison fails rather than
        // throwing.
        return String.valueOf(((EventActivity) activity).getSupportActionBar().getTitle());
    }

    /** The view of the screen's tab of that kind, null until the pager made it. */
    private static View page(EventActivity event, Class<?> tab) {
        // Gives the first fragment of that class; null entries in the list never match isInstance.
        for (Fragment fragment : event.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Waits until each tab has had its answers, so that none is on its way when the test goes on or ends. */
    private static EventActivity settled(EventActivity event) {
        // page() gives null until the pager has built a tab, so this also waits for all three tabs
        // to exist. The info tab has its own loading view id.
        App.waitFor(() -> done(page(event, EventInfoFragment.class), R.id.event_confrence_local_info_loading)
                && done(page(event, EventMeetingListFragment.class), R.id.loading)
                && done(page(event, ExhibitorListFragment.class), R.id.loading));
        return event;
    }

    private static boolean done(View page, int loading) {
        // A tab counts as done only once it exists and its loading view is hidden.
        return page != null && !page.findViewById(loading).isShown();
    }

    /** Taps Yes in the dialog that asks to add to the calendar; gives what the app hands the calendar. */
    private static Intent confirm(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must be the calendar prompt, or the test fails before tapping Yes.
        assertEquals("Add to calendar", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued; get then removes it, so later reads see only starts that
        // come after it.
        App.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The rows of a list as its adapter draws them, one a line, their texts joined by '|'. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position gets a fresh view from the adapter, so rows that are off screen count
            // too.
            String row = texts(list.getAdapter().getView(i, null, list));
            if (!row.isEmpty()) {
                // Drops the row's last newline and joins its texts with '|': "A\nB\n" becomes
                // "A|B". Rows with no text are skipped.
                out.append(row.substring(0, row.length() - 1).replace('\n', '|')).append('\n');
            }
        }
        return out.toString();
    }

    /** The texts of the visible views under this one, one a line. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Checks only this view's own visibility, not its ancestors', so adapter views that were
        // never attached can still be read. An INVISIBLE or GONE view hides its whole subtree, and
        // blank texts are skipped.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
