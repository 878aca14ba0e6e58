/*
 * Drives the binder screens end to end under Robolectric. Each test signs in, reaches the binders
 * through myBinders or an article's save button, and acts on the views. App.waitFor then waits
 * until the expected text, dialog or toast appears. The step helpers find rows by their text:
 * shown gives the index of the first laid-out row that holds the text, and position waits for it
 * and turns a timeout into a message. tap, check and longPress turn that index into an adapter
 * position. texts flattens a view tree into newline-ended strings, so an assertion can match whole
 * texts and their order.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.BinderDlNodeListActivity;
import com.sybera.dl.networkrequests.ApiEndpoints;
import com.sybera.dl.networkrequests.ApiRequests;
import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The binder jobs, signed in, from the drawer's My Binders and from an article's Info tab. Each test's server
 * starts with the binders of its data file (alice's are only read; bob's Drafts, Old notes, To sort and
 * Favourites each belong to one test).
 */
@RunWith(RobolectricTestRunner.class)
public class BindersTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    @Test
    public void myBindersListsNameDateAndNoteAndRefreshFetchesAgain() throws Exception {
        Activity main = myBinders("alice", "alice-pass");
        String shown = App.texts(main);
        // Shown texts come one per line in view order, so one binder's name, date and note are
        // checked as adjacent lines.
        assertTrue(shown, shown.contains("Reading list\nFebruary 1, 2026\nFor the next trip\n"));
        assertTrue(shown, shown.contains("Thesis sources\nMarch 10, 2026\n"));
        assertFalse("another user's binder", shown.contains("Favourites"));

        // another client of the same user adds a binder; the refresh menu fetches the list again
        NetworkRequest post = new NetworkRequest(ApiEndpoints.getBinderUrlString());
        // The binder is added through the API with the signed-in user's auth header, not through
        // the screen, so only a fetch of the list can make it appear.
        post.setRequestType(NetworkRequest.RequestType.POST);
        ApiRequests.addAuthHeader(post);
        post.setBodyData("{\"name\":\"From the web\",\"note\":\"added elsewhere\"}");
        NetworkRequestLauncher.getInstance().executeRequestSynchronously(post);
        Thread.sleep(2100); // a refresh within 2 s of the last fetch keeps the list it has
        main.findViewById(R.id.refresh_binder).performClick();
        App.waitFor(() -> App.texts(main).contains("From the web\n"));
        // The new binder's note comes right before the older binder's name, so the new binder is
        // listed above it.
        assertTrue(App.texts(main).contains("added elsewhere\nReading list\n"));
    }

    @Test
    public void addBinderNeedsANameAndTheNewBinderIsListed() throws Exception {
        Activity main = myBinders("alice", "alice-pass");
        main.findViewById(R.id.add_binder).performClick();
        // A name of only spaces must be refused with a toast while the dialog stays open.
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.binder_name)).setText("   ");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("Cannot create binder without a name", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        ((EditText) add.findViewById(R.id.binder_name)).setText("Conference reading");
        ((EditText) add.findViewById(R.id.binder_annotation)).setText("for the trip to Oslo");
        add.findViewById(R.id.save_btn).performClick();
        // The toast, the new row and the closed dialog are checked in that order, each after the
        // request's answer could arrive.
        toast("Successfully created binder");
        App.waitFor(() -> App.texts(main).contains("Conference reading\n"));
        assertFalse(add.isShowing());
        assertTrue(App.texts(main).contains("for the trip to Oslo\n"));
    }

    @Test
    public void editRenamesABinderAndChangesItsNote() throws Exception {
        Activity main = myBinders("bob", "bob-pass");
        // longPress opens the row's menu and picks Edit; the dialog must come filled with the
        // binder's current name, and on the second opening with its note.
        longPress(main, "Drafts", "Edit");
        Dialog edit = dialog();
        assertEquals("Drafts", ((EditText) edit.findViewById(R.id.binder_name)).getText().toString());
        edit.findViewById(R.id.cancel_btn).performClick();
        assertFalse(edit.isShowing());

        longPress(main, "Drafts", "Edit");
        Dialog again = dialog();
        assertEquals("ideas", ((EditText) again.findViewById(R.id.binder_annotation)).getText().toString());
        ((EditText) again.findViewById(R.id.binder_name)).setText("Drafts 2026");
        ((EditText) again.findViewById(R.id.binder_annotation)).setText("chapter plans");
        again.findViewById(R.id.save_btn).performClick();
        toast("Successfully edited binder");
        App.waitFor(() -> App.texts(main).contains("Drafts 2026\n"));
        assertTrue(App.texts(main).contains("chapter plans\n"));
        // The old note must be gone, not just joined by the new one.
        assertFalse(App.texts(main).contains("ideas"));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheBinder() throws Exception {
        Activity main = myBinders("bob", "bob-pass");
        longPress(main, "Old notes", "Delete");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation's text is read from the dialog's own decor view, since App.texts(main)
        // covers the activity.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to delete this binder?"));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Thread.sleep(500); // time enough for the server to answer a request, had one been sent
        // The condition holds at once, so this only gives App.waitFor its own pass before checking
        // that nothing changed.
        App.waitFor(() -> true);
        // No toast at all: a cancelled delete must bring neither the success message nor a
        // failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(App.texts(main).contains("Old notes\n"));

        longPress(main, "Old notes", "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Successfully deleted binder: Old notes");
        App.waitFor(() -> !App.texts(main).contains("Old notes"));
        // gone on the server too: the list fetched again does not bring it back
        main.findViewById(R.id.refresh_binder).performClick();
        // The wait ends when the list is shown again; Favourites being there confirms the list was
        // loaded, and the deleted binder must not return from the server.
        App.waitFor(() -> main.findViewById(R.id.binder_list).isShown());
        assertTrue(App.texts(main).contains("Favourites\n"));
        assertFalse(App.texts(main).contains("Old notes"));
    }

    @Test
    public void aBinderShowsItsItemsAndATapOpensTheItem() throws Exception {
        Activity main = myBinders("alice", "alice-pass");
        tap((ListView) main.findViewById(R.id.binder_list), "Reading list");
        // App.next returns the activity the tap started, here the binder's item list.
        BinderDlNodeListActivity binder = App.next(main);
        App.waitFor(() -> App.texts(binder).contains("Offline-First"));
        // The expected string is the whole screen: each item's title, publication and authors,
        // then the binder's name at the end.
        assertEquals("Conflict-Free Replicated Binders\nJournal of Mobile Data Systems\nRavi Natarajan, Ada Whitfield\n"
                + "Offline-First Design for Mobile Libraries: Keeping readers productive without a network\n"
                + "Communications of the ACM\nAda Whitfield, Ravi Natarajan\nReading list\n", App.texts(binder));

        tap((ListView) binder.findViewById(R.id.binder_dlnode_list), "Offline-First");
        ArticleActivity article = App.next(binder);
        // Tapping an item opens the article with that item's id.
        assertEquals("A101", article.getArticleId());
        App.waitFor(() -> App.texts(article).contains("Offline-First Design for Mobile Libraries"));
    }

    @Test
    public void checkedItemsAreRemovedFromTheBinder() throws Exception {
        Activity main = myBinders("bob", "bob-pass");
        tap((ListView) main.findViewById(R.id.binder_list), "To sort");
        BinderDlNodeListActivity binder = App.next(main);
        App.waitFor(() -> App.texts(binder).contains("The Cost of Always-On Sync"));
        ListView items = (ListView) binder.findViewById(R.id.binder_dlnode_list);
        // check clicks the row's checkbox, not the row; one check starts a selection that shows a
        // count, and unchecking the same box ends it.
        check(items, "Notes on Bookmark Binders");
        assertTrue(App.texts(binder).contains("1 selected"));
        check(items, "Notes on Bookmark Binders");
        assertFalse("unchecking the last box ends the selection", App.texts(binder).contains("selected"));

        check(items, "Citation Graphs");
        check(items, "The Cost of Always-On Sync");
        assertTrue(App.texts(binder).contains("2 selected"));
        // With two items selected, the delete menu asks first and then removes both.
        binder.findViewById(R.id.menu_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to delete these items?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // a box checked at once is one of the rows that the binder keeps
        check(items, "Notes on Bookmark Binders");
        toast("Successfully deleted all selected objects from binder");
        assertFalse(App.texts(binder).contains("Citation"));
        // Only the unchecked item remains, and its box checked at once keeps the count at 1
        // selected.
        assertEquals("Notes on Bookmark Binders\nCommunications of the ACM\nJonas Berg\n1 selected\n", App.texts(binder));
    }

    @Test
    public void saveToBinderFromAnArticleAndIntoANewBinder() throws Exception {
        Activity main = App.signIn("bob", "bob-pass");
        // The article is opened by its id, without going through search or browse.
        ArticleActivity.newInstance(main, "A104", null, null, 0, null, null, null, null);
        ArticleActivity article = App.next(main);
        App.waitFor(() -> App.texts(article).contains("Search Interfaces for Scholarly Archives"));

        Dialog save = saveToBinder(article);
        App.waitFor(() -> texts(save.getWindow().getDecorView()).contains("Favourites"));
        // Favourites being shown in the dialog means its binders were loaded; the empty-list text
        // must then be hidden.
        assertFalse("the list is shown, not its empty text", texts(save.getWindow().getDecorView()).contains("No binders yet"));
        tap((ListView) save.findViewById(R.id.binder_list), "Favourites");
        toast("Successfully added to binder");
        assertFalse(save.isShowing());

        Dialog twice = saveToBinder(article);
        tap((ListView) twice.findViewById(R.id.binder_list), "Favourites");
        // Saving the same article to the same binder again must fail, with the server's message in
        // the toast; the dialog stays open to offer a new binder.
        toast("Saving to binder failed: Error from server. Please try again later. - The item is already in this binder");
        twice.findViewById(R.id.add_new_binder_btn).performClick();
        Dialog add = dialog();
        // An empty name is refused like a blank one; once a name is given, the one save creates
        // the binder and adds the article, closing both dialogs.
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("Cannot create binder without a name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.binder_name)).setText("Search papers");
        add.findViewById(R.id.save_btn).performClick();
        toast("Successfully added to binder");
        assertFalse(add.isShowing());
        assertFalse(twice.isShowing());

        Dialog third = saveToBinder(article);
        tap((ListView) third.findViewById(R.id.binder_list), "Search papers");
        // The refusal for the new binder shows that the article went into it when it was created.
        toast("Saving to binder failed: Error from server. Please try again later. - The item is already in this binder");
    }

    // --- steps ---

    /** Signs in, opens the drawer as a swipe from the edge does and picks My Binders. */
    private static Activity myBinders(String user, String password) throws Exception {
        Activity main = App.signIn(user, password);
        ((DrawerLayout) main.findViewById(R.id.main_layout)).openDrawer(Gravity.START);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // The drawer's rows exist only once it is laid out, so the search waits for its first
        // child.
        App.waitFor(() -> drawer.getChildCount() > 0);
        // getItemAtPosition gives the adapter's item, compared with the text My Binders; child i
        // stands for position i, so the drawer must show from its first row.
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("My Binders".equals(drawer.getItemAtPosition(i))) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
            }
        }
        // Returns only once the binder list exists and is shown, so callers can read its rows at
        // once.
        App.waitFor(() -> main.findViewById(R.id.binder_list) != null && main.findViewById(R.id.binder_list).isShown());
        return main;
    }

    private static Dialog saveToBinder(Activity article) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one tap a second
        article.findViewById(R.id.article_savetobinder_button).performClick();
        Dialog save = dialog();
        // Returns only after the dialog's binder list is shown.
        App.waitFor(() -> save.findViewById(R.id.binder_list).isShown());
        return save;
    }

    private static void longPress(Activity main, String binder, String action) {
        // Calls the list's long-click listener directly, with the adapter position and an id of 0,
        // then picks the action from the menu in the latest alert dialog.
        ListView list = (ListView) main.findViewById(R.id.binder_list);
        int child = position(list, binder);
        // position gives an index among the laid-out children; adding the first visible position
        // gives the adapter position, so with rows 3 to 9 on screen, child 2 is position 5.
        int position = list.getFirstVisiblePosition() + child;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(child), position, 0);
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        tap(menu, action);
    }

    private static void tap(ListView list, String text) {
        int child = position(list, text);
        int position = list.getFirstVisiblePosition() + child;
        // The item id comes from the adapter, so click listeners get the id a real tap would give.
        list.performItemClick(list.getChildAt(child), position, list.getItemIdAtPosition(position));
        App.waitFor(() -> true);
    }

    private static void check(ListView items, String text) {
        // Clicking the checkbox toggles that item's selection without tapping the row.
        items.getChildAt(position(items, text)).findViewById(R.id.binder_checkbox).performClick();
        App.waitFor(() -> true);
    }

    /** The index among the shown rows of the first whose texts hold the text. */
    private static int position(ListView list, String text) {
        // A timeout is rethrown with the searched text and everything the list showed, which says
        // more than the bare wait failure.
        try {
            App.waitFor(() -> shown(list, text) >= 0);
        } catch (AssertionError e) {
            throw new AssertionError(text + " is not shown in " + texts(list));
        }
        // Looked up again, because the wait only tells that the text is shown, not where.
        return shown(list, text);
    }

    private static int shown(ListView list, String text) {
        // Only the laid-out children are searched, so a row scrolled out of view gives -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static Dialog dialog() {
        // Waits until the latest dialog exists and is showing, and returns that dialog.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String text) {
        // Only the latest toast counts, by exact text, so a matching toast that another has
        // followed no longer satisfies the wait.
        App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String texts(View view) {
        // A hidden view adds nothing and its children are skipped, so text in hidden parts of the
        // screen stays out.
        if (!view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Empty text views add no line, so blank fields leave no blank lines in the expected
        // strings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
