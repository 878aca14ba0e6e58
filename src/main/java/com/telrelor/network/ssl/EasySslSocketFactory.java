/*
 * Builds TLS sockets for the Apache HTTP client. getSocketFactory turns a KeyStore into an
 * SSLContext whose trust managers are seeded from it. An instance then hands out sockets from that
 * context's factory, or, with no KeyStore, from the platform default looked up on each call. The
 * client first calls createSocket and then connectSocket, which binds, connects within the
 * connection timeout and sets the read timeout. The layered createSocket instead wraps a socket
 * that is already connected.
 */
package com.telrelor.network.ssl;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL socket factory for {@link InsecureHttpClient}. It trusts the certificates of the given
 * KeyStore; without a KeyStore (CertifyingKeyStore was never initialized) it trusts what the
 * platform's default SSL socket factory trusts when the socket is made.
 */
class EasySslSocketFactory implements LayeredSocketFactory {

    /**
     * Null when getSocketFactory got no KeyStore; factory() then looks up the default at each call
     * instead of fixing one here.
     */
    private final javax.net.ssl.SSLSocketFactory mFactory;

    private EasySslSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
        mFactory = factory;
    }

    public static SocketFactory getSocketFactory(KeyStore keyStore) {
        if (keyStore == null) {
            return new EasySslSocketFactory(null);
        }
        try {
            // Trust managers of the platform's default algorithm, trusting the certificates held
            // in the KeyStore; the context's key managers and random source are left null, so the
            // installed providers supply them.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            TrustManager[] trustManagers = factory.getTrustManagers();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            return new EasySslSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // Any failure to build the trust managers or the TLS context surfaces as an unchecked
            // exception, so callers of this static method handle no checked security exception.
            throw new IllegalStateException(e);
        }
    }

    /** The KeyStore's factory, or else the platform's default one as it is now. */
    private javax.net.ssl.SSLSocketFactory factory() {
        return mFactory != null ? mFactory : (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory().createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        // The caller's socket is used if given, else a fresh unconnected one; the cast needs that
        // socket to be an SSLSocket.
        SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
        // Binds only when a local address or a positive port is asked for: a negative port becomes
        // 0, any free port, and a null address with, say, port 8443 binds the wildcard address at
        // 8443.
        if (localAddress != null || localPort > 0) {
            sslSocket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        try {
            // The connection timeout comes from the client's params; by Socket.connect's rule, 0
            // waits without limit.
            sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        } catch (SocketTimeoutException e) {
            // The socket's timeout is rethrown as the HTTP client's own connect-timeout type,
            // naming host and port.
            throw new ConnectTimeoutException("Connect to " + host + ":" + port + " timed out");
        }
        // The read timeout is set only once the connection stands, so it never limits the connect
        // step.
        sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        return sslSocket;
    }

    @Override
    public boolean isSecure(Socket sock) {
        // Secure means only that the socket is an SSLSocket; no handshake state is checked.
        return sock instanceof SSLSocket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS for host and port over an already connected socket; with autoClose set,
        // closing the TLS socket also closes the one beneath it.
        return factory().createSocket(socket, host, port, autoClose);
    }
}
