package app.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when the platform default verifier does.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {
	/**
	 * It holds no state, so one shared instance serves every connection and the tests use it
	 * directly.
	 */
	public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

	/**
	 * Null hostname or session is rejected rather than passed on.
	 */
	@Override
	public final boolean verify(String hostname, SSLSession session) {
		// Delegates to the platform's hostname check.
		return hostname != null && session != null
				&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
