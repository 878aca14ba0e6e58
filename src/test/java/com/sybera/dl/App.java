package com.sybera.dl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybera.dl.networkrequests.ApiEndpoints;

import java.io.InputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import dlserver.DlServer;

/** What the tests and the start share: the replacement API server on this machine, and waiting on the app. */
public final class App {

    private static DlServer server;

    private App() {
    }

    /** The server's port: 443, as the app pings its host without a port; -Ddl.port lets parallel runs differ. */
    private static final int PORT = Integer.getInteger("dl.port", 443);

    /**
     * Starts the replacement server once per JVM, trusts its certificate as a device would trust an installed
     * one, and points the app at it with its own setting.
     */
    public static synchronized void useServer() throws Exception {
        if (server == null) {
            server = new DlServer();
            try {
                server.start(PORT);
            } catch (BindException alreadyRunning) {
                // an earlier Robolectric sandbox of this JVM started it
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(
                    Path.of(System.getProperty("java.io.tmpdir"), "dlserver", "keystore.p12"))) {
                store.load(in, "dlserver".toCharArray());
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(context);
        }
        ApiEndpoints.setHost(PORT == 443 ? "localhost/dl/v1/" : "localhost:" + PORT + "/dl/v1/");
    }

    /** Runs the main looper until the condition holds, while the app's worker threads and the server answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
