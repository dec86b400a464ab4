/*
 * Builds TLS socket factories whose only trust manager passes each certificate check to the
 * platform's default X509 trust manager. getSocketFactory creates a new helper and a new
 * SSLContext on every call. Each helper looks up its delegate once, when its field is initialised.
 * The nested verifier passes host names to OkHttp's verifier. Any failure during lookup or context
 * setup reaches the caller as an unchecked IllegalStateException.
 */
package com.ralvador.core.http;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The trust manager of {@link OkHttpTrustAllCerts}: it checks server certificates against the
 * platform's default trust store.
 */
public class TrustManagerHelper implements X509TrustManager {

    /**
     * Resolved when the object is constructed, so a missing default manager makes the constructor
     * throw rather than fail on a later handshake.
     */
    private final X509TrustManager mDefault = defaultTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefault.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // An untrusted, expired or malformed chain makes the delegate throw CertificateException,
        // which ends the handshake.
        mDefault.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefault.getAcceptedIssuers();
    }

    /** The platform's default X509 trust manager. */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509 manager is used; any other managers are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            // This is thrown inside the try, so the catch below wraps it again, and callers see an
            // IllegalStateException caused by an IllegalStateException.
            throw new IllegalStateException("no default X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A TLS socket factory that trusts the certificates the platform trusts. */
    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered.
            context.init(null, new TrustManager[]{new TrustManagerHelper()}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the host name as OkHttp's default verifier does. */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }
}
