/*
 * Support for the Robolectric tests and the start runner. useServer starts the local HTTPS server
 * once, makes the JVM's default TLS context trust its keystore, and sets the app's host. launch,
 * next and signIn create activities from the intents the app fires, while waitFor and settle drive
 * the main looper as worker threads run. close ends the screens, waits for quiet and stops the
 * server. freshApp runs before any activity starts, because Robolectric's new application for each
 * test would otherwise meet a static preference singleton left from an earlier test. A test calls
 * useServer or signIn first, and close in its @After.
 */
package com.sybera.dl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.ApiEndpoints;
import com.sybera.dl.providers.ACMContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import dlserver.DlServer;

/** What the tests and the start share: the replacement API server on this machine, and waiting on the app. */
public final class App {

    /**
     * Null while no server runs; useServer starts it once, and close stops and clears it.
     */
    private static DlServer server;

    private App() {
    }

    /** The server's port: 443, as the app pings its host without a port; -Ddl.port lets parallel runs differ. */
    public static final int PORT = Integer.getInteger("dl.port", 443);

    /** The server as the app's host setting takes it (ApiEndpoints.setHost, the admin screen's entry). */
    public static final String HOST = PORT == 443 ? "localhost/dl/v1/" : "localhost:" + PORT + "/dl/v1/";

    /**
     * The application seen by the last freshApp, compared by identity to spot a new test.
     */
    private static Application application;

    /**
     * Starts the replacement server for this test (close() stops it; a port that something else holds fails the
     * test), trusts its certificate as a device would trust an installed one, and points the app at it with its
     * own setting.
     */
    public static synchronized void useServer() throws Exception {
        freshApp();
        if (server == null) {
            // Stored only once start returns, so a start that throws leaves server null and the
            // next call tries again.
            DlServer started = new DlServer();
            started.start(PORT);
            server = started;
            KeyStore store = KeyStore.getInstance("PKCS12");
            // The PKCS12 store is read from a dlserver folder in the JVM's temp directory.
            try (InputStream in = Files.newInputStream(
                    Path.of(System.getProperty("java.io.tmpdir"), "dlserver", "keystore.p12"))) {
                store.load(in, "dlserver".toCharArray());
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            // Every connection that uses the default context, the app's included, now checks
            // certificates against this store.
            SSLContext.setDefault(context);
        }
        // Set on every call, so a test that reuses a running server still points the app at it.
        ApiEndpoints.setHost(HOST);
    }

    /** The server that this test started. */
    public static DlServer server() {
        return server;
    }

    /**
     * Closes the screens that the test opened, as the device does when they go, so that their loaders stop;
     * lets the app's worker threads finish, so that no late answer reaches the next test; stops the server.
     */
    public static void close() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        // Each stage list is read anew, so activities paused here are stopped by the next loop and
        // stopped ones are destroyed by the last.
        screens.getActivitiesInStage(Stage.RESUMED).forEach(instrumentation::callActivityOnPause);
        for (Stage stage : new Stage[] {Stage.STARTED, Stage.RESTARTED, Stage.PAUSED}) {
            screens.getActivitiesInStage(stage).forEach(instrumentation::callActivityOnStop);
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STOPPED}) {
            for (Activity activity : screens.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnDestroy(activity);
                View window = activity.getWindow().peekDecorView(); // its windows go, as the system removes them
                if (window != null && window.getParent() != null) {
                    activity.getWindowManager().removeViewImmediate(window);
                }
                // closeAll drops any window still registered under the activity's token.
                WindowManagerGlobal.getInstance().closeAll(activity.getActivityToken(), null, "Activity");
            }
        }
        // Settling before the server stops lets requests in flight get their answers.
        settle();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the app has nothing left to do: no thread but this one runs the app's code and
     * no message is due, three looks in a row (a task handed to a pool thread at one look runs by the next).
     */
    public static void settle() {
        int[] quiet = {0};
        // The count lives in an array because the lambda cannot assign a local; any busy look
        // resets it to 0, and waitFor's 15-second limit bounds the whole wait.
        waitFor(() -> (quiet[0] = working() ? 0 : quiet[0] + 1) == 3);
    }

    private static boolean working() {
        // A thread counts as busy when any of its frames belongs to a class in the packages the
        // pattern names; the calling thread is left out, since it runs this check.
        return !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().entrySet().stream()
                .anyMatch(thread -> thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue())
                        .anyMatch(frame -> frame.getClassName().matches("com\\.(sybera|telrelor|xtremelabs)\\..*")));
    }

    /**
     * Robolectric gives each test a new application, but the app's preference singleton keeps the first one's
     * (on a device the process starts afresh): it is made again for this test's application.
     */
    private static void freshApp() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            try {
                // The static is cleared by reflection so that initSharedPref builds a new
                // instance; a missing field fails the test with AssertionError.
                Field instance = AcmPreferenceManager.class.getDeclaredField("mPreferenceManager");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            AcmPreferenceManager.initSharedPref(application);
            // a device creates the app's provider as the process starts; Robolectric does on first use, which
            // must not race between the app's worker threads
            application.getContentResolver().acquireContentProviderClient(ACMContentProvider.AUTHORITY).close();
        }
    }

    /** The activity that the manifest's launcher intent starts, created and resumed. */
    public static Activity launch() {
        freshApp();
        // Resolves the launcher intent from the manifest, so the test starts what a device's
        // launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    /** Creates and resumes the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from) {
        // The start may follow a worker thread's answer, so it is waited for rather than read at
        // once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the same start is never taken twice.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // The intent needs an explicit component; its class name gives the activity to build.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, and makes it visible.
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the app's start, through the start and sign-in screens, to the home screen that signing in opens. */
    public static <T extends Activity> T signIn(String user, String password) throws Exception {
        useServer();
        // signed out, as the app's preferences (a static of the app, kept between tests) may still hold a session
        AcmPreferenceManager.getInstance().setUser(null);
        Activity start = launch();
        start.findViewById(R.id.login_btn).performClick();
        Activity signIn = next(start);
        ((EditText) signIn.findViewById(R.id.login_username)).setText(user);
        ((EditText) signIn.findViewById(R.id.login_password)).setText(password);
        signIn.findViewById(R.id.login_btn).performClick();
        return next(signIn);
    }

    /** Taps the search action of the activity's action bar, types the query and sends it from the keyboard. */
    public static void search(Activity activity, String query) {
        View window = activity.getWindow().getDecorView();
        // Searched from the decor view, since the action bar lies outside the content view.
        window.findViewById(R.id.search).performClick();
        TextView field = window.findViewById(com.actionbarsherlock.R.id.abs__search_src_text);
        field.setText(query);
        // Sends the search action as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts that the activity's window shows, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper until the condition holds, while the app's worker threads and the server answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs due main-looper tasks before each check, so the condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The 20 ms pause lets worker threads and the server make progress between looks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The system's search service, which Robolectric leaves out (its SearchManager answers null): the searchable
     * info of the activity's own "android.app.searchable" meta-data, or else of the activity that its or the
     * application's "android.app.default_searchable" names. Use with @Config(shadows = App.SearchService.class).
     */
    @Implements(SearchManager.class)
    public static class SearchService {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            ActivityInfo info = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
            // When the activity has no searchable meta-data of its own, its default_searchable
            // entry is followed, or else the application's.
            if (info.metaData == null || !info.metaData.containsKey("android.app.searchable")) {
                Bundle own = info.metaData;
                Bundle meta = own != null && own.containsKey("android.app.default_searchable") ? own
                        : pm.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA).metaData;
                // createRelative resolves a name starting with a dot against the package.
                info = pm.getActivityInfo(ComponentName.createRelative(info.packageName,
                        meta.getString("android.app.default_searchable")), PackageManager.GET_META_DATA);
            }
            // The parser starts before the document; the loop below stops at the first start tag.
            XmlResourceParser xml = info.loadXmlMetaData(pm, "android.app.searchable");
            while (xml.next() != XmlPullParser.START_TAG) {
                // to the <searchable> element
            }
            // SearchableInfo's constructor is not public, so it is reached by reflection.
            Constructor<SearchableInfo> make = SearchableInfo.class
                    .getDeclaredConstructor(Context.class, AttributeSet.class, ComponentName.class);
            make.setAccessible(true);
            return make.newInstance(RuntimeEnvironment.getApplication(), Xml.asAttributeSet(xml),
                    new ComponentName(info.packageName, info.name));
        }
    }
}
