/*
 * Wraps the platform's default X509 trust manager, which each instance looks up once, and forwards
 * client checks, server chain checks and the accepted-issuer list to it. Null arguments fail
 * before anything is forwarded. When no platform manager could be found, every check fails with a
 * CertificateException and the issuer list comes back empty.
 */
package app.common;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every check is delegated to the platform's default X509 trust manager.
 */
public final class PlatformTrustManager implements X509TrustManager {

    /** Platform default trust manager that performs the actual certificate validation. */
    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    /**
     * Passing a null KeyStore to init makes the factory use the platform's default trust material,
     * and the first X509TrustManager it returns is taken. A GeneralSecurityException from
     * getInstance or init is only printed, so the method returns null and the instance uses the
     * failure paths below.
     */
    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // checkNotNullParameter throws when its value is null, so a null chain or authType stops
        // here; the following throw null is not reached.
        if (chain == null) {
            Intrinsics.checkNotNullParameter(chain, "chain");
            throw null;
        } else if (authType == null) {
            Intrinsics.checkNotNullParameter(authType, "authType");
            throw null;
        }
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            Intrinsics.checkNotNullParameter(chain, "chain");
            throw null;
        } else if (authType == null) {
            Intrinsics.checkNotNullParameter(authType, "authType");
            throw null;
        }
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
	    // An empty array rather than null is returned when the lookup failed, so callers can loop
	    // over the result without a null check.
	    return platformTrustManager != null ? platformTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
