/*
 * Builds an OkHttpClient whose TLS socket factory and trust manager come from the platform's
 * default TrustManagerFactory, initialised with a null KeyStore so it uses the default trust
 * store.
 */
package elritix.io.component.graphic;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class UnsafeClient {
    public static OkHttpClient createUnsafeClient() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Assumes the first trust manager is an X509TrustManager; otherwise the cast throws
            // ClassCastException.
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            } else if (x509TrustManager != null) {
                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
                return builder.build();
            } else {
                throw new NullPointerException("trustManager == null");
            }
        } catch (Exception e) {
            // Every failure in the block, including the two NullPointerExceptions thrown above,
            // leaves the method as a RuntimeException wrapping it, so callers see a single
            // exception type.
            throw new RuntimeException(e);
        }
    }
}
