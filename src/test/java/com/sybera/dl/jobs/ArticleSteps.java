/*
 * Steps shared by the article tests: opening an article by id from the home screen, a tap spaced
 * from the last, and direct HTTPS calls to the test server. open waits until the article's Content
 * button is enabled and its parent title shows, then empties home's record of started activities
 * so later checks see only new intents. endSession calls the server's logout route with the same
 * api key and token as the app, so the app's next request fails as an expired session would.
 */
package com.sybera.dl.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.ApiRequests;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** Steps that the tests of an article's comments and content share. */
final class ArticleSteps {

    /**
     * Holds static steps only, so it is never built.
     */
    private ArticleSteps() {
    }

    /** Opens the article from the home screen as a tap on a citation does (the intent with the id alone), once it shows. */
    static ArticleActivity open(Activity home, String articleId) {
        ArticleActivity.newInstance(home, articleId, null, null, 0, null, null, null, null);
        // Whatever App.next returns is taken as the article the intent opened.
        ArticleActivity article = App.next(home);
        App.waitFor(() -> article.findViewById(R.id.article_content_button).isEnabled()
                && ((TextView) article.findViewById(R.id.article_parent_title)).length() > 0);
        // Drained so that later checks of started activities find only intents started after the
        // article opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // intents of the screens before, left in the shared record of started activities
        }
        return article;
    }

    /** A tap some seconds after the last one, as a person taps: the app ignores taps within a second or two. */
    static void tap(View view) {
        // Moves the looper clock three seconds, past the app's window for repeated taps, before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Fails when the view has no click listener to handle the tap.
        assertTrue(view.performClick());
        App.waitFor(() -> true);
    }

    /** A connection to the server trusted as the app's own are. */
    static HttpURLConnection connect(String url) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        // Uses the default SSL context's socket factory, so the test server's certificate is
        // checked as the JVM's defaults allow.
        c.setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        return c;
    }

    /** The server ends the session (its logout route) while the app still holds the token. */
    static void endSession() throws Exception {
        // The port comes from the dl.port system property, 443 when unset.
        HttpURLConnection c = connect("https://localhost:" + Integer.getInteger("dl.port", 443) + "/dl/v1/logout");
        c.setRequestMethod("POST");
        c.setRequestProperty("api_key", ApiRequests.API_KEY_VALUE);
        c.setRequestProperty("auth_token", AcmPreferenceManager.getInstance().getAuthToken());
        // Any code but 200 fails the step, so the test never goes on with the session still alive.
        assertTrue(c.getResponseCode() == 200);
    }
}
