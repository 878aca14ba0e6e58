/*
 * Follows an author from search results through an article's Credits tab to ProfileActivity, under
 * App's SearchService shadow. It then checks the Info rows, the Colleagues tab and its
 * tap-through, and the Archive tab's year spinner and article list. Row texts come from
 * SearchTest's rows, count and tap helpers; tap returns the intent a row started, and open follows
 * it to the next screen. A last test calls the colleague and article validators directly, showing
 * how a stored total and an entry's age make cached pages INVALID, EXPIRED or VALID.
 */
package com.sybera.dl.jobs;

import static com.sybera.dl.jobs.SearchTest.cached;
import static com.sybera.dl.jobs.SearchTest.count;
import static com.sybera.dl.jobs.SearchTest.rows;
import static com.sybera.dl.jobs.SearchTest.settle;
import static com.sybera.dl.jobs.SearchTest.tap;
import static com.sybera.dl.jobs.SearchTest.uri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.datasets.ProfileArticleCountTable;
import com.sybera.dl.models.adapter.ArticleAuthorItem;
import com.sybera.dl.models.adapter.ProfileInfoAffiliationItem;
import com.sybera.dl.models.adapter.ProfileInfoBibliometricsItem;
import com.sybera.dl.models.adapter.ProfileInfoContactItem;
import com.sybera.dl.operations.ProfileArticleValidator;
import com.sybera.dl.operations.ProfileColleagueValidator;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.telrelor.rest.loader.ContentState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Jobs 3 to 5: an author's profile, reached from an article's credits, with its Info, Colleagues and Archive tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = App.SearchService.class)
public class ProfileTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    /**
     * The profile id expected in the credits tap's intent and used to open the same profile
     * directly.
     */
    private static final String ADA = "81100000101";

    @Test
    public void infoShowsContactBibliometricsWithTheirAveragesAndAffiliations() throws Exception {
        Activity main = App.signIn("alice", "alice-pass");
        App.search(main, "offline first");
        Activity search = App.next(main);
        ListView results = (ListView) search.findViewById(R.id.search_list);
        App.waitFor(() -> count(results) > 0);
        tap(search, results, "Offline-First Design");
        ArticleActivity article = App.next(search);
        article.getSupportActionBar().getTabAt(3).select(); // Credits
        ListView credits = (ListView) article.findViewById(R.id.credits_list);
        // Credits may hold rows other than authors, so the wait looks for an author item with this
        // display name.
        App.waitFor(() -> author(credits, "Ada Whitfield"));
        Intent open = tap(article, credits, "Ada Whitfield");
        assertEquals(ADA, open.getStringExtra(ProfileActivity.Extras.PROFILE_ID));

        ProfileActivity profile = open(article);
        ListView info = (ListView) profile.findViewById(R.id.profile_info_list);
        // Six rows: the Contact Info header and contact item, the bibliometrics item, then the
        // Affiliations header and two affiliations.
        App.waitFor(() -> info.getCount() == 6 && info.getItemAtPosition(1) instanceof ProfileInfoContactItem
                && info.getItemAtPosition(2) instanceof ProfileInfoBibliometricsItem
                && info.getItemAtPosition(5) instanceof ProfileInfoAffiliationItem);
        assertEquals("Ada Whitfield", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        List<String> shown = rows(info);
        assertEquals(List.of("Contact Info", "ada.whitfield@northbridge.example\nhttp://www.northbridge.example/~ada"),
                shown.subList(0, 2));
        assertEquals(List.of("Affiliations", "University of Northbridge", "Lakeside Institute of Technology"),
                shown.subList(3, 6));
        // One row, split on newlines: the heading first, then label and value lines in turn, so
        // labels sit at odd indexes and each value comes right after its label.
        String[] figures = shown.get(2).split("\n");
        assertEquals("Bibliometrics", figures[0]);
        assertEquals("Publication years", figures[1]);
        assertEquals("2024 - 2026", figures[2]);
        assertEquals(List.of("Publication count", "Total citations", "Available for download", "Downloads (6 weeks)",
                "Downloads (12 months)", "Downloads (cumulative)", "Average downloads per article",
                "Average citations per article"), List.of(figures[3], figures[5], figures[7], figures[9], figures[11],
                figures[13], figures[15], figures[17]));
        DecimalFormat two = new DecimalFormat("#,##0.00");
        // Average downloads is cumulative downloads over articles available for download, and
        // average citations is total citations over publication count; both are shown with two
        // decimals and grouping.
        assertEquals(two.format(number(figures[14]) / number(figures[8])), figures[16]);
        assertEquals(two.format(number(figures[6]) / number(figures[4])), figures[18]);
        assertEquals("9,260", figures[14]);
        // For example, 9,260 downloads over 6 available articles is 1,543.333, shown as 1,543.33.
        assertEquals("1,543.33", figures[16]);
    }

    @Test
    public void colleaguesAreSortedByLastNameAndATapOpensTheirProfile() throws Exception {
        Activity main = App.signIn("alice", "alice-pass");
        // the owner's profile, which the colleague view joins, is stored after the colleagues
        App.server().hold("profiles/" + ADA, 1000);
        ProfileActivity.newInstance(main, ADA);
        ProfileActivity profile = App.next(main);
        profile.getSupportActionBar().getTabAt(1).select();
        ListView colleagues = (ListView) profile.findViewById(R.id.profile_colleague_list);
        App.waitFor(() -> count(colleagues) == 3);
        // The order follows the last names, not the first names.
        assertEquals(List.of("Lucia Moreno", "Ravi Natarajan", "Mei Tanaka"), rows(colleagues));
        // The filled list is itself visible, not only populated.
        assertTrue(colleagues.isShown());

        tap(profile, colleagues, "Lucia Moreno");
        ProfileActivity lucia = open(profile);
        ListView info = (ListView) lucia.findViewById(R.id.profile_info_list);
        // no e-mail, home page or picture: no contact section
        App.waitFor(() -> info.getCount() == 3 && info.getItemAtPosition(0) instanceof ProfileInfoBibliometricsItem
                && info.getItemAtPosition(2) instanceof ProfileInfoAffiliationItem);
        assertEquals("Lucia Moreno", ((TextView) lucia.findViewById(R.id.profile_name)).getText().toString());
        // Without a contact section the bibliometrics row comes first, and the affiliations follow
        // at 1 and 2.
        assertTrue(rows(info).get(0).startsWith("Bibliometrics\nPublication years\n2025 - 2026"));
        assertEquals(List.of("Affiliations", "Lakeside Institute of Technology"), rows(info).subList(1, 3));
    }

    @Test
    public void archiveListsTheArticlesOfTheChosenYearAndATapOpensOne() throws Exception {
        ProfileActivity profile = profile(ADA);
        profile.getSupportActionBar().getTabAt(2).select();
        IcsSpinner years = (IcsSpinner) profile.findViewById(R.id.year_drop_down);
        ListView articles = (ListView) profile.findViewById(R.id.issue_article_list);
        App.waitFor(() -> count(articles) == 3);
        // Years are listed newest first, so index 2 below is 2024.
        assertEquals(List.of(2026, 2025, 2024), years(years));
        assertEquals(List.of("Conflict-Free Replicated Binders\nJournal of Mobile Data Systems\nRavi Natarajan, Ada Whitfield",
                "Citation Graphs on Small Screens\nCommunications of the ACM\nLucia Moreno, Ada Whitfield, Jonas Berg",
                "Offline-First Design for Mobile Libraries: Keeping readers productive without a network\n"
                        + "Communications of the ACM\nAda Whitfield, Ravi Natarajan"), rows(articles));

        years.setSelection(2);
        // 2024 holds two articles; the second has no venue line.
        App.waitFor(() -> count(articles) == 2);
        assertEquals("2024", ((TextView) years.getSelectedView()).getText().toString());
        assertEquals(List.of("Battery Models for Background Downloads\nProceedings of the International Conference on Mobile Systems 2024\n"
                + "Ada Whitfield", "Principles of Mobile Computing: Systems, Data and Energy\nAda Whitfield, Ravi Natarajan, Mei Tanaka"),
                rows(articles));

        Intent open = tap(profile, articles, "Battery Models");
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row opens ArticleActivity with the article's id under the article_id extra.
        assertEquals("A203", open.getStringExtra("article_id"));
    }

    @Test
    public void colleagueAndArchivePagesAreJudgedAgainstTheStoredCounts() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ProfileColleagueValidator colleagues = new ProfileColleagueValidator();
        // The first colleague page starts at offset 0, the second at 25.
        Uri first = uri(ContentRequestGenerator.generateProfileColleagues("P1", 0, null));
        Uri second = uri(ContentRequestGenerator.generateProfileColleagues("P1", 25, null));
        // With no count stored for the profile, any cached page is INVALID.
        assertEquals(ContentState.INVALID, colleagues.getContentState(first, cached(0, null)));
        ContentValues count = new ContentValues();
        count.put("profileId", "P1");
        count.put("colleague_count", 30);
        resolver.insert(ACMContentProvider.Uris.PROFILE_COLLEAGUE_COUNT_URI, count);
        // With 30 stored, 25 cached rows satisfy the first page, but the page at offset 25 is
        // EXPIRED until all 30 are cached.
        assertEquals(ContentState.VALID, colleagues.getContentState(first, cached(25, null)));
        assertEquals(ContentState.EXPIRED, colleagues.getContentState(second, cached(25, null)));
        assertEquals(ContentState.VALID, colleagues.getContentState(second, cached(30, null)));

        ProfileArticleValidator articles = new ProfileArticleValidator();
        Uri year = uri(ContentRequestGenerator.generateProfileArticleList("P1", 2026, 0));
        assertEquals(ContentState.INVALID, articles.getContentState(year, cached(0, null)));
        resolver.insert(ACMContentProvider.Uris.PROFILE_ARTICLE_COUNT_URI,
                ProfileArticleCountTable.getInstance().toContentValues("P1", 2026, 3));
        // The same holds for a year's articles: with 3 stored for 2026, 2 cached rows are EXPIRED
        // and 3 are VALID.
        assertEquals(ContentState.EXPIRED, articles.getContentState(year, cached(2, null)));
        assertEquals(ContentState.VALID, articles.getContentState(year, cached(3, null)));
        // The count is kept per year, so 2025 has none and is INVALID.
        assertEquals(ContentState.INVALID, articles.getContentState(
                uri(ContentRequestGenerator.generateProfileArticleList("P1", 2025, 0)), cached(3, null)));
        // Age matters too: cached rows stamped 25 hours ago are EXPIRED even though they match the
        // count.
        assertEquals(ContentState.EXPIRED, articles.getContentState(year,
                cached(3, System.currentTimeMillis() - 25 * 60 * 60 * 1000L)));
    }

    /** The profile screen as the app's own navigation opens it (ProfileActivity.newInstance), once signed in. */
    private static ProfileActivity profile(String profileId) throws Exception {
        Activity main = App.signIn("alice", "alice-pass");
        ProfileActivity.newInstance(main, profileId);
        return App.next(main);
    }

    private static ProfileActivity open(Activity from) {
        // Takes the profile screen that the tapped row started, then lets settle run before
        // callers read it.
        ProfileActivity profile = App.next(from);
        settle();
        return profile;
    }

    private static boolean author(ListView credits, String name) {
        // Scans every item, comparing only author items by display name; an empty list gives
        // false.
        for (int i = 0; i < credits.getCount(); i++) {
            Object item = credits.getItemAtPosition(i);
            if (item instanceof ArticleAuthorItem && name.equals(((ArticleAuthorItem) item).getDisplayName())) {
                return true;
            }
        }
        return false;
    }

    private static List<Integer> years(IcsSpinner spinner) {
        List<Integer> years = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are read as Integer, in adapter order.
            years.add((Integer) spinner.getAdapter().getItem(i));
        }
        return years;
    }

    private static double number(String shown) {
        // Grouping commas are dropped before parsing: 9,260 becomes 9260.0.
        return Double.parseDouble(shown.replace(",", ""));
    }
}
