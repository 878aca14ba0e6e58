/*
 * HTTP client whose secure schemes all use one socket factory built from the shared
 * CertifyingKeyStore. The factory is created in the constructor, so CertifyingKeyStore.setInstance
 * must already have run. createClientConnectionManager registers plain sockets for HTTP and the
 * factory for the other schemes, all served by one thread-safe connection pool.
 */
package com.telrelor.network.ssl;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Here we override the ClientConnectionManager to make it use our SSL socket factory.
 */
public class InsecureHttpClient extends DefaultHttpClient {
    private final SocketFactory sslSocketFactory;

    private static final String HTTPS_PROTOCOL = "HTTPS";
    private static final String HTTP_PROTOCOL = "HTTP";
    private static final String TSL_PROTOCOL = "TSL";
    private static final String SSL_PROTOCOL = "SSL";

    public InsecureHttpClient(final HttpParams params) {
        super(params);
        // Built once per client and reused by all three secure schemes below.
        this.sslSocketFactory = EasySslSocketFactory.getSocketFactory(CertifyingKeyStore.getInstance());
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme(HTTP_PROTOCOL, PlainSocketFactory.getSocketFactory(), 80));
        // Each Scheme supplies the default port used when a URL omits one, for example 443 for
        // HTTPS.
        registry.register(new Scheme(HTTPS_PROTOCOL, sslSocketFactory, 443));
        // The scheme names SSL and TSL both default to port 8000.
        registry.register(new Scheme(SSL_PROTOCOL, sslSocketFactory, 8000));
        registry.register(new Scheme(TSL_PROTOCOL, sslSocketFactory, 8000));

        // The pool takes the client's own params, so settings passed to the constructor also apply
        // to connection handling.
        return new ThreadSafeClientConnManager(getParams(), registry);
    }
}
