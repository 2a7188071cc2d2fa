/*
 * Checks PlatformTrustManager and PlatformHostnameVerifier with a self-signed certificate that no
 * trust store holds. Null arguments are refused: the manager throws NullPointerException and the
 * verifier answers false. A chain or host the platform refuses is refused as well, so neither lets
 * an unknown peer through.
 */
package app.common

import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext

class TrustTest {
    /** A self-signed certificate that no platform trust store holds. */
    private val unknown = CertificateFactory.getInstance("X.509").generateCertificate("""
        -----BEGIN CERTIFICATE-----
        MIICIDCCAYmgAwIBAgIUEH4gKXJxqRM+nRPgFB30hsPV904wDQYJKoZIhvcNAQEL
        BQAwIjEgMB4GA1UEAwwXdW5rbm93bi5jaXR5bWFwLmV4YW1wbGUwHhcNMjYxMjEz
        MDU0MzIzWhcNMzYxMjEwMDU0MzIzWjAiMSAwHgYDVQQDDBd1bmtub3duLmNpdHlt
        YXAuZXhhbXBsZTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAt/wEs8tbLSQm
        cFCm7Qi7i3z9Hezjytox096tAqG9gYX3YvQ+qtpNCwtPOhYIUee3225n221HY6im
        vEepUjL6GqqTvexX8HsGdzRSdUir9+ZL12BJ06m8UoWM6Cz7l7bHogFl9BgD5mYq
        rzFKJHawqhC/XFqq+l41RCa3eKZ+Vh8CAwEAAaNTMFEwHQYDVR0OBBYEFHzTQ1AI
        CTrl4j5WZbWWZUlrsQXtMB8GA1UdIwQYMBaAFHzTQ1AICTrl4j5WZbWWZUlrsQXt
        MA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQELBQADgYEAYdfP9CNQzZgC/Tmj
        XXy1cptr4F8bwe6hePAWFGCUvX0A0h3RDd6/bY8lSF6/lovyzhQAHKcxJ/3QLq27
        coIq9y+sdJOGBaKwXnVCx+/qpp86/m9AQFm6wHtX8puibL/KIuaqrlWNDmnGUhtk
        +5rIJ1NaXMTyBY5k/b2DseqEd2I=
        -----END CERTIFICATE-----
    """.trimIndent().byteInputStream()) as X509Certificate

    @Test
    fun trustManagerRefusesNullsAndLeavesTheCheckToThePlatform() {
        // A chain of only the unknown certificate fails both the server and the client check with
        // CertificateException.
        val manager = PlatformTrustManager()
        assertThrows(NullPointerException::class.java) { manager.checkServerTrusted(null, "RSA") }
        assertThrows(NullPointerException::class.java) { manager.checkClientTrusted(arrayOf(unknown), null) }
        assertThrows(CertificateException::class.java) { manager.checkServerTrusted(arrayOf(unknown), "RSA") }
        assertThrows(CertificateException::class.java) { manager.checkClientTrusted(arrayOf(unknown), "RSA") }
    }

    @Test
    fun hostnameVerifierRefusesNullsAndWhatThePlatformRefuses() {
        // The session comes from a fresh engine of the default context and has done no handshake,
        // so it carries no peer certificate for a host to match.
        val session = SSLContext.getDefault().createSSLEngine().session
        assertFalse(PlatformHostnameVerifier.INSTANCE.verify(null, session))
        assertFalse(PlatformHostnameVerifier.INSTANCE.verify("unknown.citymap.example", null))
        // Even with both a host and a session, the answer is false because the platform check
        // finds nothing to match.
        assertFalse(PlatformHostnameVerifier.INSTANCE.verify("unknown.citymap.example", session))
    }
}
