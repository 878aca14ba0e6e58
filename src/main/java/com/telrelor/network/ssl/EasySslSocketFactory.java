/*
 * Wraps a JSSE SSLSocketFactory so that Apache HttpClient can open TLS connections through it.
 * getSocketFactory picks the trust managers from the KeyStore argument and builds a TLS context.
 * The instance then passes plain socket creation, and layering over existing sockets, straight to
 * that factory. connectSocket adds HttpClient's parameters: optional local binding, the connection
 * timeout and the read timeout.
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
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory for {@link InsecureHttpClient}. It trusts the certificates of the given
 * KeyStore; without a KeyStore (CertifyingKeyStore was never initialized) it trusts every
 * certificate.
 */
class EasySslSocketFactory implements LayeredSocketFactory {

    private final javax.net.ssl.SSLSocketFactory mFactory;

    private EasySslSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
        mFactory = factory;
    }

    /**
     * Failures in the security setup come out as IllegalStateException, so callers need not catch
     * checked exceptions.
     */
    public static SocketFactory getSocketFactory(KeyStore keyStore) {
        try {
            TrustManager[] trustManagers;
            if (keyStore == null) {
                trustManagers = new TrustManager[] { new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                } };
            } else {
                // With a KeyStore, the platform's default trust algorithm checks the server's
                // chain against the certificates in that store.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                trustManagers = factory.getTrustManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so the client presents no certificate of its own; a null
            // SecureRandom means the default source is used.
            context.init(null, trustManagers, null);
            return new EasySslSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return mFactory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        // Reuses the socket HttpClient made through createSocket() when one is passed. The cast
        // holds because mFactory creates SSL sockets.
        SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
        // Binds only when a local address or port was asked for. A negative port is raised to 0,
        // which means any free port, and a null address means any local address.
        if (localAddress != null || localPort > 0) {
            sslSocket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        try {
            // A connection timeout of 0 in params means waiting without limit.
            sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        } catch (SocketTimeoutException e) {
            // Rethrown as the HttpClient exception type that marks a connect timeout.
            throw new ConnectTimeoutException("Connect to " + host + ":" + port + " timed out");
        }
        // The read timeout is set only after connecting, so it does not cut the connect step
        // short.
        sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        return sslSocket;
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Starts TLS over a socket that is already connected, for example one tunnelled through a
        // proxy. With autoClose, closing the TLS socket also closes the underlying one.
        return mFactory.createSocket(socket, host, port, autoClose);
    }
}
