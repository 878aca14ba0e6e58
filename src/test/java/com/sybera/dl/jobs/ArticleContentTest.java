/*
 * Drives an article's Content dialog, its media slider and the My Downloads screen against a live
 * server, with the system DownloadManager replaced by the Downloads shadow. A download request
 * stays pending until completeDownload plays the platform's part: it repeats the request over
 * HTTPS, writes the file or records the HTTP code as the failure reason, and broadcasts the end to
 * the app. Row helpers find a dialog row by its first text line and read what it shows as
 * newline-joined texts. Taps wait a few seconds of looper time first, so the app's guard against
 * repeated taps lets them through. Each test starts with storage mounted and ends by closing its
 * screens.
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
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.internal.view.menu.MenuView;
import com.sybera.dl.App;
import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.models.Attrib;
import com.sybera.dl.providers.ACMContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.LongStream;

/** An article's content downloads (Info "Content"), its media slider, and My Downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleContentTest.Downloads.class)
public class ArticleContentTest {

    /** Closes the screens that the test opened and stops the server. */
    @After
    public void close() {
        App.close();
    }

    /** The system DownloadManager as the app reads it: a new request pends; a query filters by id and status. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * HTTP response code of each failed download, by request id, reported as COLUMN_REASON;
         * ids with no entry report 0. It is static, so entries outlive the test that made them.
         */
        static final Map<Long, Integer> REASONS = new HashMap<>();

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // The parent records the request and returns its id; the status is then set to
            // pending, so the app sees the download as waiting until completeDownload changes it.
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Builds the answer fresh on each call from the parent's static request map, so a
            // status set through a ShadowRequest shows in the next query.
            MatrixCursor out = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
                    DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON});
            long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
            // The query's status flags are read by reflection; null means the query asked for no
            // status, so every status passes.
            Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
            Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
            for (long id : requests.keySet()) {
                ShadowRequest r = Shadow.extract(requests.get(id));
                // A row passes when its id is among the query's ids, or the query named none, and
                // its status has a bit in the flags. Example: flags
                // STATUS_SUCCESSFUL|STATUS_FAILED (8|16 = 24) and a pending request (status 1)
                // give 24 & 1 = 0, so it is left out.
                if ((ids == null || LongStream.of(ids).anyMatch(i -> i == id)) && (statuses == null || (statuses & r.getStatus()) != 0)) {
                    out.addRow(new Object[] {id, r.getTitle(), r.getDescription(), r.getStatus(), REASONS.getOrDefault(id, 0)});
                }
            }
            return out;
        }
    }

    @Before
    public void storage() {
        // Each test starts with storage mounted; a test that unmounts it must mount it again
        // itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The platform's part: fetch the app's last request with its headers, write the file where it said, broadcast the end. */
    private static void completeDownload(Context context) throws Exception {
        ShadowDownloadManager manager = Shadow.extract(context.getSystemService(Context.DOWNLOAD_SERVICE));
        // Takes the last request to be the one whose id is the count minus one, which holds while
        // ids are handed out in order from zero and none are removed.
        long id = manager.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(id));
        HttpURLConnection c = ArticleSteps.connect(request.getUri().toString());
        // The app's own headers go along with the repeated request, so the server grants or
        // refuses it exactly as it would the app.
        for (Pair<String, String> header : request.getRequestHeaders()) {
            c.setRequestProperty(header.first, header.second);
        }
        // Only a 200 writes a file; any other code marks the download failed and keeps that code
        // as its reason.
        if (c.getResponseCode() == 200) {
            File file = new File(request.getDestination().getPath());
            // The destination folder may not exist yet, so it is made before the bytes are
            // written.
            file.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream()) {
                Files.write(file.toPath(), in.readAllBytes());
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } else {
            // The code becomes the reason the app reads back: a 401 here is what the app shows as
            // "HTTP error code:401".
            Downloads.REASONS.put(id, c.getResponseCode());
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
        // Limited to the app's package, so only the app's own receiver gets the end of the
        // download.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(context.getPackageName()));
        // The condition is always true, so the wait returns at its first check, after whatever
        // waitFor runs before checking, which lets the app handle the broadcast.
        App.waitFor(() -> true);
    }

    /** The rows of the article's Content dialog, opened from its Info page. */
    private static ListView contentDialog(ArticleActivity article) {
        ArticleSteps.tap(article.findViewById(R.id.article_content_button));
        // The dialog is found through its fragment tag, since the tap opens it as a DialogFragment
        // and not as an activity.
        Dialog dialog = ((DialogFragment) ((FragmentActivity) article).getSupportFragmentManager()
                .findFragmentByTag("download_dialog")).getDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.download_list);
        // The rows fill in after the dialog opens, so the caller gets the list only once at least
        // one row is laid out.
        App.waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Taps the row whose label is given, a while after the last tap, and returns what the row then shows. */
    private static String tapRow(ListView rows, String label) {
        // Moves the main looper's clock three seconds on, past the app's window for ignoring
        // repeated taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int at = rows.indexOfChild(rowView(rows, label));
        // The child index serves as position and id; it matches the adapter position only while
        // the list is not scrolled.
        rows.performItemClick(rows.getChildAt(at), at, at);
        App.waitFor(() -> true);
        return row(rows, label);
    }

    private static View rowView(ListView rows, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches only when the label is its whole first text: "Data set (web)\nOpen\n"
            // starts with "Data set (web)\n".
            if (texts(rows.getChildAt(i)).startsWith(label + "\n")) {
                return rows.getChildAt(i);
            }
        }
        // The failure lists every shown text of the list, so the rows that were there can be seen.
        throw new AssertionError("no row " + label + " in\n" + texts(rows));
    }

    private static String row(ListView rows, String label) {
        return texts(rowView(rows, label));
    }

    private static String texts(View view) {
        // Hidden views add nothing, so a row whose button is gone reads as its label and size
        // alone, as in "PDF\n123 B\n".
        if (!view.isShown()) {
            return "";
        }
        // Only TextViews with text add a line; the loop then walks the children of any ViewGroup.
        String out = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static Intent viewed(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A chooser is unwrapped to the intent it offers, so callers check the same intent either
        // way.
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void fullTextsDownloadFromTheServerAndOpenExternalFormatsOpenInABrowser() throws Exception {
        // With storage removed, the Content button gives a toast and opens no dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ArticleActivity article = ArticleSteps.open(App.signIn("alice", "alice-pass"), "A103");
        ArticleSteps.tap(article.findViewById(R.id.article_content_button));
        assertEquals("ERROR: SD Card is not available. Please insert SD Card", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ListView rows = contentDialog(article);
        assertEquals("Data set (web)\nOpen\n", row(rows, "Data set (web)"));
        assertTrue(row(rows, "Supplement").matches("Supplement\n\\d+ B\nDownload\n"));
        assertTrue(row(rows, "PDF").matches("PDF\n\\d+ B\nDownload\n"));

        tapRow(rows, "Data set (web)");
        assertEquals("https://example.org/citation-graphs/dataset", viewed(article).getDataString());

        // While a download runs the row has no button, so it ends at its size.
        assertTrue(tapRow(rows, "PDF").matches("PDF\n\\d+ B\n"));
        assertEquals("Downloading file...", ShadowToast.getTextOfLatestToast());
        completeDownload(article);
        // Only after the completion broadcast does the row offer Open.
        assertTrue(row(rows, "PDF").endsWith(" B\nOpen\n"));
        tapRow(rows, "Supplement");
        completeDownload(article);
        assertTrue(row(rows, "Supplement").endsWith(" B\nOpen\n"));

        tapRow(rows, "PDF");
        Intent open = viewed(article);
        assertEquals("application/pdf", open.getType());
        File file = new File(open.getData().getPath());
        // The file sits under the signed-in user and the article id, named after the article.
        assertTrue(file.getPath().endsWith("/alice/A103/A103.pdf"));
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));

        // Makes starting an activity that nothing resolves throw, so the app's handling of that
        // case runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no browser on this device
        tapRow(rows, "Data set (web)");
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASubscriptionTheServerRefusesAndTheAppSaysSo() throws Exception {
        Activity home = App.signIn("bob", "bob-pass");
        ListView rows = contentDialog(ArticleSteps.open(home, "A102"));
        tapRow(rows, "PDF");
        completeDownload(rows.getContext());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Access denied\nSubscription required for 'The Cost of Always-On Sync'\nCancel\nMore Information\n",
                texts(refused.getWindow().getDecorView()));
        refused.dismiss();
        // After the refusal the row offers Download again, so nothing was kept as downloaded.
        assertTrue(row(rows, "PDF").endsWith(" B\nDownload\n"));

        // The server drops the session while the app keeps its token, so the next download gets a
        // 401.
        ArticleSteps.endSession();
        tapRow(rows, "PDF");
        completeDownload(rows.getContext());
        assertEquals("Download failed: HTTP error code:401. Please try again later.", ShadowToast.getTextOfLatestToast());
        // No download, refused or failed, leaves a row in the provider's downloaded files.
        try (Cursor files = ACMApplication.getResolver().query(ACMContentProvider.Uris.DOWNLOADED_FILES_URI, null, null, null, null)) {
            assertEquals(0, files.getCount());
        }
    }

    @Test
    public void theMediaSliderPlaysVideosAndShowsImagesFromTheDownloadRoute() throws Exception {
        ArticleActivity article = ArticleSteps.open(App.signIn("bob", "bob-pass"), "A101");
        AdapterView<?> slider = (AdapterView<?>) article.findViewById(R.id.horizontal_list_view_year);
        // Two items: the video and the figure.
        App.waitFor(() -> slider.getChildCount() == 2);
        Attrib image = (Attrib) slider.getItemAtPosition(1);
        // The figure's image comes through the server's download route with type figure.
        assertTrue(image.getImageUrl().endsWith("/dl/v1/download?type=figure&url=media/A101-fig1.png"));
        ImageView shown = (ImageView) slider.getChildAt(1).findViewById(R.id.article_media_image);
        App.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(128, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());

        tap(slider.getChildAt(1));
        // A tap on the image starts no activity.
        assertNull(shadowOf(article).getNextStartedActivity());
        tap(slider.getChildAt(0));
        assertEquals("https://www.youtube.com/watch?v=q3Lm8YbT0aQ", viewed(article).getDataString());

        // Makes starting an activity that nothing resolves throw, so the video tap reaches its
        // no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app plays it on this device
        tap(slider.getChildAt(0));
        assertEquals("No app available to open this video", ShadowToast.getTextOfLatestToast());
    }

    /** A finger's tap in the middle of a view: the slider takes taps through its own touch handling. */
    private static void tap(View child) {
        View parent = (View) child.getParent();
        long t = SystemClock.uptimeMillis();
        // getLeft and getTop are in the parent's coordinates, so the middle of the child is given
        // as the parent sees it.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same down time, an up 50 ms later at the same point: a short press that the slider's
        // touch handling reads as a tap.
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.waitFor(() -> true);
    }

    /** Alice downloads A103's PDF and supplement and opens My Downloads from the home screen's first tile. */
    private static Activity myDownloads() throws Exception {
        Activity home = App.signIn("alice", "alice-pass");
        ArticleActivity article = ArticleSteps.open(home, "A103");
        ListView rows = contentDialog(article);
        for (String label : new String[] {"PDF", "Supplement"}) {
            tapRow(rows, label);
            completeDownload(article);
        }
        // Finishing the article leaves home in front for the tile tap.
        article.finish();
        GridView tiles = (GridView) home.findViewById(R.id.home_grid);
        App.waitFor(() -> tiles.getChildCount() > 0);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        // The screen counts as loaded once a PDF row shows.
        App.waitFor(() -> App.texts(home).contains("PDF"));
        return home;
    }

    @Test
    public void myDownloadsListsOpensDeletesAndForgetsFilesThatAreGone() throws Exception {
        Activity home = myDownloads();
        ListView files = (ListView) home.findViewById(R.id.downloaded_files_list);
        // Both downloads carry the article's title and the word PDF, so the two rows read alike.
        assertEquals("Citation Graphs on Small Screens\nPDF\nCitation Graphs on Small Screens\nPDF\n", texts(files));

        files.performItemClick(files.getChildAt(0), 0, 0);
        assertEquals("Opening file...", ShadowToast.getTextOfLatestToast());
        String first = viewed(home).getData().getLastPathSegment();

        // Checking the second row's box starts selection mode and its contextual action bar with
        // the Delete button.
        files.getChildAt(1).findViewById(R.id.downloads_checkbox).performClick();
        App.waitFor(() -> App.texts(home).contains("1 selected"));
        // First the confirmation is cancelled, then confirmed; the count of 2 checked before each
        // press shows that cancel kept both rows.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(2, files.getCount());
            deleteButton(home.getWindow().getDecorView()).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to delete these items?"));
            confirm.getButton(button).performClick();
            App.waitFor(() -> true);
        }
        App.waitFor(() -> texts(files).equals("Citation Graphs on Small Screens\nPDF\n"));
        File folder = home.getExternalFilesDir("/alice/A103/");
        // The file left is the first row's, the one opened, so the deleted row took the other
        // file.
        assertEquals(first, folder.list()[0]);
        assertEquals(1, folder.list().length);

        // The file goes from storage behind the app's back; opening My Downloads again from the
        // drawer drops the row and its provider entry.
        assertTrue(new File(folder, first).delete());
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        assertEquals("My Downloads", drawer.getItemAtPosition(5));
        drawer.performItemClick(drawer.getChildAt(5), 5, 5);
        App.waitFor(() -> App.texts(home).contains("No downloaded files"));
        try (Cursor left = ACMApplication.getResolver().query(ACMContentProvider.Uris.DOWNLOADED_FILES_URI, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void aDeleteAfterTheListIsFetchedAgainRemovesTheFileOfTheRowShown() throws Exception {
        Activity home = myDownloads();
        ListView files = (ListView) home.findViewById(R.id.downloaded_files_list);
        files.performItemClick(files.getChildAt(0), 0, 0);
        File folder = home.getExternalFilesDir("/alice/A103/");
        // One file is removed from storage by hand; the row that showed it is now stale.
        assertTrue(new File(folder, viewed(home).getData().getLastPathSegment()).delete());
        String kept = folder.list()[0];

        // Leaving and returning to home fetches the list again, so it shows only the file that
        // remains.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation(); // another app in front, then back
        screen.callActivityOnPause(home);
        screen.callActivityOnStop(home);
        screen.callActivityOnRestart(home);
        screen.callActivityOnStart(home);
        screen.callActivityOnResume(home);
        App.waitFor(() -> files.getCount() == 1);
        files.getChildAt(0).findViewById(R.id.downloads_checkbox).performClick();
        deleteButton(home.getWindow().getDecorView()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        // The delete after the refetch removes the file of the one row shown, not the file that
        // was already gone.
        assertFalse(new File(folder, kept).exists());
        assertTrue(App.texts(home).contains("No downloaded files"));
    }

    /** The Delete button of the contextual action bar. */
    private static View deleteButton(View view) {
        // The item is told by its menu id, since the bar's views carry no id of their own.
        if (view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData().getItemId() == R.id.menu_delete) {
            return view;
        }
        // Depth-first: the first match found under a child wins; null when the tree holds no
        // Delete item.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = deleteButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theContentDialogIgnoresRepeatedTapsAndNeedsTheNetwork() throws Exception {
        ListView rows = contentDialog(ArticleSteps.open(App.signIn("alice", "alice-pass"), "A103"));
        ConnectivityManager network = (ConnectivityManager) rows.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network: the tap only gives a toast and starts no download.
        shadowOf(network).setActiveNetworkInfo(null);
        tapRow(rows, "PDF");
        assertEquals("You need to be online to perform this action", ShadowToast.getTextOfLatestToast());
        // The same network as before is put back, so later taps are online.
        shadowOf(network).setActiveNetworkInfo(online);

        tapRow(rows, "PDF");
        View pdf = rowView(rows, "PDF");
        // A second tap straight after, with no looper time between, falls in the window where the
        // app ignores taps.
        rows.performItemClick(pdf, rows.indexOfChild(pdf), 0);
        // A third tap after the wait finds the PDF already downloading; one request in all shows
        // that neither later tap started another.
        tapRow(rows, "PDF");
        ShadowDownloadManager manager = Shadow.extract(rows.getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        assertFalse(row(rows, "PDF").contains("Download\n"));
    }
}
