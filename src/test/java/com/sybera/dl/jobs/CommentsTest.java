/*
 * Robolectric tests of an article's comments screen and of CommentListValidator. The two screen
 * tests sign in, open an article with ArticleSteps and reach the comments screen through
 * comments(). They then read the list's rows back with rows(), waiting with App.waitFor because
 * pages arrive asynchronously from the test server. The third test needs no screen: it writes a
 * count row and comment rows through the content resolver, queries a page URI and hands the
 * resulting cursor to the validator, so its verdicts follow only from what was stored. App.close
 * in close() runs after every test.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.CommentListActivity;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.operations.CommentListValidator;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.ParameterUtils;
import com.telrelor.rest.loader.ContentState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading an article's comments (Info "Comments") and posting one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    /** The comment texts in the list's rows, oldest first, after the header. */
    private static String rows(Activity comments) {
        // The adapter's items are cursors positioned on their row, so each comment's text is read
        // from the "content" column of its item.
        ListView list = comments.findViewById(R.id.comment_list);
        StringBuilder out = new StringBuilder();
        // Counting starts after the header views, so the header that holds the article title and
        // the load-previous control is never read as a comment.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            // Each text ends with a newline, and split("\n") drops the trailing empty piece, so
            // ten rows give ten pieces; an empty list gives "", which still splits into one piece.
            out.append(row.getString(row.getColumnIndex("content"))).append('\n');
        }
        return out.toString();
    }

    /**
     * Taps the article's comments button and takes the screen that tap started; App.next's result
     * is taken as a CommentListActivity without an explicit cast, so any other screen fails here
     * with a ClassCastException.
     */
    private static CommentListActivity comments(ArticleActivity article) {
        ArticleSteps.tap(article.findViewById(R.id.article_comments_button));
        return App.next(article);
    }

    @Test
    public void commentsComeTenAtATimeNewestLastWithOlderOnesBehindTheHeader() throws Exception {
        ArticleActivity article = ArticleSteps.open(App.signIn("alice", "alice-pass"), "A103");
        ConnectivityManager network = (ConnectivityManager) article.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the tap only toasts and starts no screen; the saved NetworkInfo
        // is put back afterwards so that the next tap goes online.
        shadowOf(network).setActiveNetworkInfo(null);
        ArticleSteps.tap(article.findViewById(R.id.article_comments_button));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(article).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(online);
        CommentListActivity comments = comments(article);
        // The first page holds ten comments, oldest first, so page[0] is the earliest of them and
        // page[9] the newest.
        App.waitFor(() -> rows(comments).split("\n").length == 10);
        String[] page = rows(comments).split("\n");
        assertEquals("Did readers find the one-tap references faster than a side panel?", page[0]);
        assertEquals("Thanks for sharing the questionnaire.", page[9]);
        assertTrue(App.texts(comments).contains("Citation Graphs on Small Screens"));
        assertTrue(App.texts(comments).contains("Load previous comments"));

        // The tap goes to the parent of load_previous, the header row that holds it.
        ArticleSteps.tap((View) comments.findViewById(R.id.load_previous).getParent());
        // Two older comments exist, so the list grows from 10 to 12 rows, and the two come before
        // the former first row.
        App.waitFor(() -> rows(comments).split("\n").length == 12);
        assertTrue(rows(comments).startsWith("Would the layout also work on tablets in landscape?\n"
                + "The questionnaire in the supplement is very useful.\n" + page[0]));
        // settle lets the header update once all 12 are loaded, after which the load-previous text
        // is gone.
        App.settle();
        assertFalse(App.texts(comments).contains("Load previous comments"));
    }

    @Test
    public void aPostedCommentIsStoredAndShownBlankTextSendsNothingARefusedPostSaysWhy() throws Exception {
        CommentListActivity comments = comments(ArticleSteps.open(App.signIn("alice", "alice-pass"), "A104"));
        EditText text = (EditText) comments.findViewById(R.id.comment_edittext);
        // The article starts with no comments, so the empty view shows before anything is posted.
        App.waitFor(() -> comments.findViewById(R.id.no_content).isShown());

        // The latest dialog is kept so that a blank post can be shown to open no confirm dialog:
        // whitespace-only text is cleared, and the latest dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        text.setText("   ");
        ArticleSteps.tap(comments.findViewById(R.id.post_comment_button));
        assertEquals("", text.getText().toString());
        assertSame(before, ShadowDialog.getLatestDialog());

        for (String comment : new String[] {"Faceted search wins on phones for us too.", "Which archive did you test?"}) {
            text.setText(comment);
            ArticleSteps.tap(comments.findViewById(R.id.post_comment_button));
            // Each post must be confirmed in the "Confirm post" dialog; the wait then needs both
            // the success toast and the new row.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Confirm post", shadowOf(confirm).getTitle().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.waitFor(() -> "Successfully posted comment".equals(ShadowToast.getTextOfLatestToast())
                    && rows(comments).contains(comment + "\n"));
            // Clearing the toasts keeps the next round's wait from passing on this round's toast.
            ShadowToast.reset();
        }
        // Only the two posts are listed, and their author row shows the signed-in user's display
        // name.
        assertEquals(2, rows(comments).split("\n").length);
        assertTrue(App.texts(comments).contains("Alice Martin"));

        // After the session ends, the post is still confirmed, but it fails with a toast giving
        // the reason and adds no row.
        ArticleSteps.endSession();
        text.setText("Posted after the session ended");
        ArticleSteps.tap(comments.findViewById(R.id.post_comment_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> "Comment post failed: Not logged in".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rows(comments).contains("Posted after"));
    }

    /** The verdicts that page the comments: a count row is the stored total, and a post resets it to refetch. */
    @Test
    public void commentPagesAreJudgedByTheStoredTotal() throws Exception {
        CommentListValidator validator = new CommentListValidator();
        Uri first = page(0);
        Uri older = page(10);
        // With neither a count row nor any comments stored, the first page is INVALID.
        assertEquals(ContentState.INVALID, state(validator, first));

        // A count row records 12 comments for X1, and then ten are stored for days 12 to 21; the
        // first page of ten is VALID, while the page at offset 10 is EXPIRED.
        ACMApplication.getResolver().insert(ACMContentProvider.Uris.DLNODES_COUNT,
                DlNodeCountTable.getInstance().toContentValues("X1", DlNodeCountTable.CountType.COMMENT, 12));
        insertComments(12, 22);
        assertEquals(ContentState.VALID, state(validator, first));
        assertEquals(ContentState.EXPIRED, state(validator, older));
        // Days 10 and 11 add the two older comments, making 12 stored, so the offset-10 page
        // becomes VALID.
        insertComments(10, 12);
        assertEquals(ContentState.VALID, state(validator, older));

        // Resetting the comments of X1 makes the first page INVALID again, so the next visit
        // refetches.
        DatasetUtils.resetCommentWithNotify("X1");
        assertEquals(ContentState.INVALID, state(validator, first));
    }

    /** The URI of a page of comments as ContentRequestGenerator.generateCommentList builds it. */
    private static Uri page(int offset) {
        // Every page shares this base URI; only the offset differs, and the limit is always ten.
        Uri.Builder uri = ContentRequestGenerator.generateCoreUriBuilder().path("comments").appendQueryParameter("objectId", "X1");
        ParameterUtils.appendOffsetLimitParameters(uri, offset, 10);
        return uri.build();
    }

    /**
     * Stores one comment row per day, from fromDay up to but not including toDay, with ids "C"
     * plus the day, all on X1.
     */
    private static void insertComments(int fromDay, int toDay) {
        for (int day = fromDay; day < toDay; day++) {
            ContentValues row = new ContentValues();
            row.put("commentId", "C" + day);
            row.put("objectId", "X1");
            row.put("timeStamp", "2026-03-" + day + "T00:00:00Z");
            ACMApplication.getResolver().insert(ACMContentProvider.Uris.COMMENTS_URI, row);
        }
    }

    private static ContentState state(CommentListValidator validator, Uri uri) {
        // The cursor is closed as soon as state returns, so the validator must finish reading it
        // inside getContentState.
        try (Cursor c = ACMApplication.getResolver().query(uri, null, null, null, null)) {
            return validator.getContentState(uri, c);
        }
    }
}
