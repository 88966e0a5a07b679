/*
 * Implements X509TrustManager by handing every call to the platform's default X509 trust manager,
 * looked up anew through platformTrustManager each time. The check methods pass on any
 * CertificateException from the lookup or the platform check, so a chain is accepted only when the
 * default trust store accepts it. getAcceptedIssuers falls back to an empty array when the lookup
 * fails.
 */
package analytics.tracker;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Trust manager that defers every check to the platform's default trust store.
public final class DefaultTrustManager implements X509TrustManager {

    /**
     * Builds the default-algorithm factory on every call; a null KeyStore selects the platform's
     * default trust store.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager among the factory's managers and skips any other
            // kind.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Security errors become CertificateException, the only checked type the check methods
            // may throw.
            throw new CertificateException(e);
        }
        // Reached when the factory offers no X509 manager.
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Returning normally means the chain is accepted. A failure in either the lookup or the
        // platform check propagates as CertificateException.
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Same delegation for server chains; when this throws, the TLS handshake using this
        // manager fails.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        try {
            // getAcceptedIssuers cannot throw checked exceptions, so a lookup failure yields an
            // empty array.
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }
}
