/*
 * Checks the article screen's five tabs (Info, table of contents, credits, bibliometrics and more)
 * against a live server. An article is reached either through the home grid's first publication
 * tile and the issue's table of contents, or by the id-only intent that
 * ArticleActivity.newInstance builds. Tabs are chosen by position on the action bar, then the test
 * waits for screen text that only loaded data can show. Row helpers map a list position to its
 * visible child view, so they work only on rows on screen. The static home holds the signed-in
 * home screen for later id-only opens.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.models.adapter.PublicationHomeGridItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The article screen and its tabs: reached from the home tile of the default favourite through its publication's
 * table of contents, or by the intent the app builds for a citation, reference or book (ArticleActivity.newInstance
 * with the id only). A tall screen keeps each tab's rows on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class ArticleTest {

    /**
     * Full title of the first article of the issue's table of contents, used in the title, the
     * table of contents and the share texts.
     */
    private static final String A101 = "Offline-First Design for Mobile Libraries: Keeping readers productive without a network";

    /**
     * Set at sign-in by fromHomeTile or by a test, and used to open later articles by id from
     * home.
     */
    private static Activity home;

    /** A finger on the screen: lists scroll by drags and keep no selection that they scroll back to. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    /** Home, the tile of Communications of the ACM, its latest issue's table of contents, its first article. */
    private static ArticleActivity fromHomeTile() throws Exception {
        // Position 0 is the section header, so the first article is at 1.
        int row = 1; // below the section header "Viewpoints"
        home = App.signIn("alice", "alice-pass");
        GridView grid = home.findViewById(R.id.home_grid);
        // Waits until the grid holds a publication tile.
        App.waitFor(() -> tile(grid) >= 0);
        // The grid acts on the position alone, so no view is passed.
        grid.performItemClick(null, tile(grid), 0);
        Activity publication = App.next(home);
        ListView toc = (ListView) publication.findViewById(R.id.issue_article_list);
        // The list must be enabled, hold a row past the one wanted and have laid that row out
        // before it is tapped.
        App.waitFor(() -> toc.isEnabled() && toc.getCount() > row + 1 && toc.getChildCount() > row);
        // A child index is the position minus the first visible position: row 1 with none scrolled
        // off is child 1.
        toc.performItemClick(toc.getChildAt(row - toc.getFirstVisiblePosition()), row, 0);
        return App.next(publication);
    }

    private static int tile(GridView grid) {
        // Position of the first publication tile, or -1 while none has loaded.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) instanceof PublicationHomeGridItem) {
                return i;
            }
        }
        return -1;
    }

    /** Forgets the activities started earlier that the test does not follow; null. */
    private static Intent clear(Activity activity) {
        // getNextStartedActivity returns null once the record is empty, so the loop ends there.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        // The null lets a test drain the record inside assertNull.
        return null;
    }

    /** The article as a citation, reference or profile row opens it: its id only. */
    private static ArticleActivity byId(Activity from, String id) {
        // The record is emptied first, so the intent newInstance starts is the next one in it.
        clear(from);
        ArticleActivity.newInstance(from, id, null, null, 0, null, null, null, null);
        return App.next(from);
    }

    private static void tab(ArticleActivity article, int position, String shows) {
        ((SherlockFragmentActivity) article).getSupportActionBar().getTabAt(position).select();
        await(article, shows);
    }

    /** Waits until the screen shows the text. */
    private static void await(Activity activity, String text) {
        try {
            App.waitFor(() -> App.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(App.texts(activity), e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows off screen have no child, so getChildAt returns null and they are skipped: with
            // first visible 3, position 5 is child 2.
            View v = list.getChildAt(i - list.getFirstVisiblePosition());
            if (v != null && viewTexts(v).contains(text)) {
                return i;
            }
        }
        // Fails when no row on screen shows the text.
        throw new AssertionError("no row " + text);
    }

    private static String viewTexts(View v) {
        // Unlike ArticleContentTest.texts, this also reads hidden and empty TextViews; an empty
        // one gives "\n".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.append(viewTexts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static <T extends Activity> T tap(Activity activity, int listId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        // The row must be on screen, since row looks only at laid-out children.
        int position = row(list, text);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        // The screen the tapped row starts is returned as whatever App.next gives, typed by the
        // caller.
        return App.next(activity);
    }

    @Test
    public void infoShowsTitleParentAbstractTagsMediaAndContentOnlyWithDownloads() throws Exception {
        ArticleActivity article = fromHomeTile();
        // The tags line shows last, so waiting for it means the Info page has loaded.
        await(article, "caching, mobile computing");
        assertEquals("Communications of the ACM - Volume 69 Issue 1, January 2026", text(article, R.id.article_parent_title));
        assertEquals(A101, text(article, R.id.article_title));
        assertTrue(text(article, R.id.article_abstract).startsWith("We argue that mobile clients"));
        assertTrue(article.findViewById(R.id.article_content_button).isEnabled());
        AdapterView<?> media = (AdapterView<?>) article.findViewById(R.id.horizontal_list_view_year);
        // The slider holds two items: a video and a figure.
        App.waitFor(() -> media.getVisibility() == View.VISIBLE && media.getAdapter().getCount() == 2); // video, figure

        ArticleActivity notes = byId(article, "A105");
        App.waitFor(() -> text(notes, R.id.article_abstract).startsWith("A short essay") && !text(notes, R.id.article_title).isEmpty());
        assertEquals("Notes on Bookmark Binders", text(notes, R.id.article_title));
        assertEquals("Communications of the ACM", text(notes, R.id.article_parent_title));
        // This article has nothing to download, so its Content button is off while Share stays on.
        assertFalse(notes.findViewById(R.id.article_content_button).isEnabled());
        assertTrue(notes.findViewById(R.id.article_share_button).isEnabled());
        assertEquals(View.GONE, notes.findViewById(R.id.article_tags_section).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.horizontal_list_view_year).getVisibility());
        // Opening a second article leaves the first screen's parent issue as it was.
        assertEquals("the first screen still goes up to its own issue", "I7903", article.getParentId());
    }

    @Test
    public void tocListsTheSiblingsAndAnArticleWithoutParentHasNone() throws Exception {
        ArticleActivity article = fromHomeTile();
        tab(article, 1, "Citation Graphs on Small Screens");
        // The table of contents lists section headers and page ranges between the titles.
        await(article, "Viewpoints\n" + A101 + "\n24-29\nThe Cost of Always-On Sync\n30-33\nResearch\n");
        ArticleActivity sync = tap(article, R.id.issue_article_list, "The Cost of Always-On Sync");
        App.waitFor(() -> text(sync, R.id.article_title).equals("The Cost of Always-On Sync"));
        assertEquals("Communications of the ACM - Volume 69 Issue 1, January 2026", text(sync, R.id.article_parent_title));

        // a book of the browse list: no parent issue
        ArticleActivity.newInstance(home, "B1001", "ACMBook", null, 0, null, "Principles of Mobile Computing", "ACMBook", "ACMBook");
        ArticleActivity book = App.next(home);
        tab(book, 1, "No articles");
        assertEquals(View.VISIBLE, book.findViewById(R.id.no_articles).getVisibility());
        // The list is made invisible, not gone, when the message shows.
        assertEquals(View.INVISIBLE, book.findViewById(R.id.issue_article_list).getVisibility());
    }

    @Test
    public void creditsShowAuthorsPublisherSponsorsAndAnAuthorOpensTheProfile() throws Exception {
        ArticleActivity article = fromHomeTile();
        // The section list runs straight from publisher to authors, so no sponsors show.
        tab(article, 2, "Publisher\nAssociation for Computing Machinery\nNew York, NY, USA\nAuthor(s)\n"); // no sponsors
        await(article, "Ada Whitfield\nUniversity of Northbridge\n");
        await(article, "Ravi Natarajan\nLakeside Institute of Technology\n");
        assertNull(ShadowToast.getTextOfLatestToast()); // the sponsors' error code 1 is not told
        ListView credits = (ListView) article.findViewById(R.id.credits_list);
        // An author with a profile row shows an image.
        assertTrue(((ImageView) credits.getChildAt(row(credits, "Ada Whitfield")).findViewById(R.id.author_image)).getDrawable() != null);
        ProfileActivity ada = tap(article, R.id.credits_list, "Ada Whitfield");
        assertEquals("81100000101", ada.getProfileId());

        ArticleActivity sync = byId(home, "A201");
        tab(sync, 2, "Sponsors");
        await(sync, "Sponsors\nSpecial Interest Group on Mobile Systems\nSIGMOB\n"
                + "Lakeside Institute of Technology\nLIT\nAuthor(s)\n");

        ArticleActivity notes = byId(home, "A103");
        tab(notes, 2, "Jonas Berg");
        ListView list = (ListView) notes.findViewById(R.id.credits_list);
        int jonas = row(list, "Jonas Berg");
        // Disabled in the list, so performItemClick below starts nothing.
        assertFalse(list.getChildAt(jonas).isEnabled()); // no profile: greyed, and a tap opens nothing
        assertNull(clear(notes));
        list.performItemClick(list.getChildAt(jonas), jonas, 0);
        assertNull(shadowOf(notes).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a list longer than the screen
    public void bibliometricsShowCountsAndCitingWorksPagedOnScroll() throws Exception {
        ArticleActivity article = fromHomeTile();
        tab(article, 3, "Bibliometrics\nCitation count\n2\nDownloads (6 weeks)\n210\n"
                + "Downloads (12 months)\n980\nDownloads (cumulative)\n1,520\nCited by\n"
                + "Mei Tanaka. The Cost of Always-On Sync. Communications of the ACM, 2026.\n");
        ArticleActivity citing = tap(article, R.id.article_bibliometrics_list, "Conflict-Free Replicated Binders");
        App.waitFor(() -> text(citing, R.id.article_title).equals("Conflict-Free Replicated Binders"));

        ArticleActivity cards = byId(home, "A110");
        tab(cards, 3, "Letter on Card Sorting No. ");
        ListView list = (ListView) cards.findViewById(R.id.article_bibliometrics_list);
        // Rows: two headers, the count rows, 25 citing works and a loading footer: 3 + 25 + 1 =
        // 29.
        App.waitFor(() -> list.getCount() == 3 + 25 + 1); // header, counts, header, 25 citing works, loading footer
        while (list.getFirstVisiblePosition() > 0) {
            // Half a screen upward at a time until the first row is in view.
            list.scrollListBy(-list.getHeight() / 2); // drags to the top
        }
        await(cards, "Citation count\n26\nDownloads (6 weeks)\n0\n");
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Reaching the last row asks for the next page; the count grows by one citing work, to
            // 30.
            list.scrollListBy(list.getHeight() / 2); // drags to the end, where the next page is asked for
        }
        App.waitFor(() -> list.getCount() == 3 + 26 + 1);
        list.scrollListBy(list.getHeight() / 2);
        await(cards, "Letter on Card Sorting No. 25. Transactions on Punched Card Systems, 1975.\n"
                + "Samuel Okafor. Letter on Card Sorting No. 26.");
    }

    @Test
    public void moreShowsPublicationReferencesReviewsIsbnAndAReferenceOpens() throws Exception {
        ArticleActivity article = fromHomeTile();
        tab(article, 4, "Load more");
        await(article, "Publications\nCommunications of the ACM\nNew York, NY, USA, USA\n"
                + "Publication year: 2026\nReferences\n");
        ListView more = (ListView) article.findViewById(R.id.more_list);
        // References without an object id are disabled in the adapter.
        assertFalse(more.getAdapter().isEnabled(row(more, "J. Gray."))); // no object id
        assertFalse(App.texts(article).contains("E. F. Codd"));
        // The Load more row acts on its position alone.
        more.performItemClick(null, row(more, "Load more"), 0);
        await(article, "M. Satyanarayanan. Pervasive computing");
        await(article, "E. F. Codd. A relational model of data for large shared data banks. "
                + "CACM 13(6), 1970. [ doi > 10.1145/362384.362685 ]\n");
        assertFalse(App.texts(article).contains("Load more"));
        // Waits for all loading to end, since an absent section can only be asserted once nothing
        // more can arrive.
        App.settle();
        assertFalse(App.texts(article).contains("Reviews")); // none
        ArticleActivity search = tap(article, R.id.more_list, "Search Interfaces for Scholarly Archives");
        App.waitFor(() -> text(search, R.id.article_title).equals("Search Interfaces for Scholarly Archives"));
        PublicationActivity issue = tap(article, R.id.more_list, "Publication year: 2026");
        await(issue, "Volume 69 Issue 1, January 2026");

        ArticleActivity book = byId(home, "B1001");
        tab(book, 4, "Hannah Vogel");
        await(book, "ISBN\nISBN-13: 978-1-4503-0000-1\nEISBN-13: 978-1-4503-0001-8\n"
                + "Reviews\nHannah Vogel\nA clear textbook");
        App.settle();
        // With no parent the Publications section is dropped.
        assertFalse(App.texts(book).contains("Publications")); // no parent: the section goes
    }

    @Test
    public void shareSendsTheTitleAndLink() throws Exception {
        ArticleActivity article = fromHomeTile();
        App.waitFor(() -> article.findViewById(R.id.article_share_button).isEnabled());
        // The clock moves a second on, so the first click falls outside the app's window for
        // repeated taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second since the device started
        article.findViewById(R.id.article_share_button).performClick();
        article.findViewById(R.id.article_share_button).performClick(); // within a second: ignored
        Intent chooser = shadowOf(article).getNextStartedActivity();
        // The second click started nothing, so the record holds only the chooser.
        assertNull(shadowOf(article).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(A101, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title, a newline and the citation link with the article id.
        assertEquals(A101 + "\nhttp://dl.acm.org/citation.cfm?id=A101", send.getStringExtra(Intent.EXTRA_TEXT));

        ArticleActivity book = byId(home, "B1001");
        App.waitFor(() -> book.findViewById(R.id.article_share_button).isEnabled());
        book.findViewById(R.id.article_share_button).performClick();
        send = shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A book shares its full title, subtitle included.
        assertEquals("Principles of Mobile Computing: Systems, Data and Energy\nhttp://dl.acm.org/citation.cfm?id=B1001",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sectionsWithoutRowsAreHiddenAndLoadMoreOnlyWhenMoreExist() throws Exception {
        home = App.signIn("alice", "alice-pass");
        ArticleActivity sync = byId(home, "A201"); // one reference, no review, no ISBN of its own, one citing work
        // The waited-for text spans the publication year, the parent's ISBN and the single
        // reference.
        tab(sync, 4, "Publication year: 2025\nISBN-13: 978-1-4503-2025-7\nReferences\n"
                + "Ada Whitfield. Battery Models for Background Downloads. Proceedings of the International Conference on "
                + "Mobile Systems 2024, 2024. [ doi > 10.9999/3724203 ]\n");
        App.settle();
        // The article's own ISBN section is absent.
        assertFalse(App.texts(sync).contains("\nISBN\n"));
        assertFalse(App.texts(sync).contains("Reviews"));
        assertFalse(App.texts(sync).contains("Load more"));
        // The proceedings row opens a publication screen that shows its table of contents.
        PublicationActivity proceedings = tap(sync, R.id.more_list, "Publication year: 2025"); // a proceeding: its TOC only
        await(proceedings, "A Field Study of Offline Reading");

        ArticleActivity graphs = byId(home, "A103"); // cited by none, no references
        // Zero citations: the count shows while the Cited by header does not.
        tab(graphs, 3, "Citation count\n0\n");
        App.settle();
        assertFalse(App.texts(graphs).contains("Cited by"));
        tab(graphs, 4, "Reviews\nSamuel Okafor\n");
        App.settle();
        assertFalse(App.texts(graphs).contains("References"));
    }
}
