package com.drarorex.sdk.http;

import android.os.Build;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for the SDK's client, trusting the system's certificate authorities, and its User-Agent.
 */
public class HttpsUtils {
    private static X509TrustManager trustManager;

    /**
     * The system's default trust manager, made once, so that the socket factory and the client
     * check servers with the same one.
     */
    public static synchronized X509TrustManager initTrustManager() {
        if (trustManager != null) {
            return trustManager;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    return trustManager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A TLS socket factory that checks servers with initTrustManager.
     */
    public static SSLSocketFactory initSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{initTrustManager()}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "DrarorexSDK/1.0 (Android release; model)", in ASCII as HTTP headers need.
     */
    public static String getUserAgent() {
        String agent = "DrarorexSDK/1.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return agent.replaceAll("[^\\x20-\\x7e]", "");
    }
}
