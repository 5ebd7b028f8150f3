/*
 * Sets up an OkHttp client builder so that its TLS connections check server certificate chains
 * against the JDK's default trust store and check host names with OkHttp's own verifier.
 * trustPlatformCertificates wraps the platform trust manager in an anonymous
 * X509ExtendedTrustManager. It then starts an SSLContext with that wrapper and installs the
 * context's socket factory, the same wrapper and the verifier on the caller's builder. If the
 * context cannot be created or started, the failure is logged and rethrown as a PluginException.
 */
package guru.ide;

import com.intellij.openapi.diagnostic.Logger;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static members; the private constructor blocks instances.
 */
public final class OkHttpClientUtil {
  /**
   * Used only to log the failure to create or start the SSLContext, just before it is rethrown.
   */
  private static final Logger LOG = Logger.getInstance(OkHttpClientUtil.class);

  /**
   * Changes and returns the same builder it receives, so callers can keep chaining. Each call
   * builds a new wrapper and a new SSLContext. The wrapper is created before the try block, so a
   * failure inside platformTrustManager ends the call with an IllegalStateException, not a
   * PluginException.
   */
  public static @NotNull OkHttpClient.Builder trustPlatformCertificates(final @NotNull OkHttpClient.Builder builder) {
    // Create a trust manager that checks the server's certificate chain against the JDK's trusted
    // certificates
    final TrustManager[] trustManagers =
        new TrustManager[]{new X509ExtendedTrustManager() {
          // Runs when the anonymous instance is constructed, so the JDK trust manager is looked up
          // once per trustPlatformCertificates call and shared by all overloads below.
          private final X509ExtendedTrustManager platform = platformTrustManager();

          public final void checkClientTrusted(
              final X509Certificate[] chain,
              final String authType) {
          }

          // Accepts a chain only if the JDK's trusted certificates accept it. A
          // CertificateException from the platform propagates and fails the handshake.
          public final void checkServerTrusted(
              final X509Certificate[] chain,
              final String authType) throws CertificateException {
            platform.checkServerTrusted(chain, authType);
          }

          // Returns the platform's issuer list, so the wrapper advertises exactly the certificates
          // it trusts.
          public final X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
          }

          public void checkClientTrusted(X509Certificate[] x509Certificates, String s, Socket socket) {
            // Do nothing
          }

          public void checkClientTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine) {
            // Do nothing
          }

          // Passes the socket through as well, so the platform manager can apply checks that
          // depend on that connection's SSL parameters.
          public void checkServerTrusted(X509Certificate[] x509Certificates, String s, Socket socket)
              throws CertificateException {
            platform.checkServerTrusted(x509Certificates, s, socket);
          }

          // Same delegation for engine-based connections, forwarding the SSLEngine so its
          // parameters are visible to the platform checks.
          public void checkServerTrusted(X509Certificate[] x509Certificates, String s, SSLEngine sslEngine)
              throws CertificateException {
            platform.checkServerTrusted(x509Certificates, s, sslEngine);
          }
        }};

    // OkHttp's built-in verifier, set explicitly next to the custom socket factory so host name
    // checking stays in place.
    final var hostnameVerifier = OkHostnameVerifier.INSTANCE;

    try {
      // The protocol name passed to getInstance is assembled at run time. It comes from three
      // bytes, each the low eight bits of an unsigned right shift of an int constant, decoded with
      // the platform default charset.
      final var sslContext = SSLContext.getInstance(new Object() {
        @Override
        public String toString() {
          final var bytes = new byte[3];
          bytes[0] = (byte) (-1970411831 >>> 0x15);
          bytes[1] = (byte) (-1102314290 >>> 0x4);
          bytes[2] = (byte) (-88167836 >>> 0x5);
          return new String(bytes);
        }
      }.toString());

      // Passing null key managers means no client certificate is offered. The wrapper is the
      // context's only trust manager, and a new SecureRandom seeds it.
      sslContext.init(null, trustManagers, new SecureRandom());

      // OkHttp takes the trust manager together with the socket factory. Passing element 0, the
      // same wrapper the context was started with, keeps OkHttp's view of trust the same as the
      // handshake's. The cast holds because X509ExtendedTrustManager extends X509TrustManager.
      return builder.
          sslSocketFactory(
              sslContext.getSocketFactory(),
              (X509TrustManager) trustManagers[0]).
          hostnameVerifier(hostnameVerifier);
    } catch (final NoSuchAlgorithmException | KeyManagementException e) {
      // The log message and the exception message below are built from the same 52 constants and
      // shifts, so both carry identical text; the original exception is attached to both as the
      // cause.
      LOG.warn(new Object() {
        @Override
        public String toString() {
          final var bytes = new byte[52];
          bytes[0] = (byte) (-1999771959 >>> 0x15);
          bytes[1] = (byte) (-1102313954 >>> 0x4);
          bytes[2] = (byte) (-88167132 >>> 0x5);
          bytes[3] = (byte) (2039317665 >>> 0xD);
          bytes[4] = (byte) (-1812212946 >>> 0x3);
          bytes[5] = (byte) (1634002925 >>> 0x10);
          bytes[6] = (byte) (-936345463 >>> 0x16);
          bytes[7] = (byte) (148703971 >>> 0xE);
          bytes[8] = (byte) (469755874 >>> 0x16);
          bytes[9] = (byte) (1986593247 >>> 0xB);
          bytes[10] = (byte) (1349080910 >>> 0x10);
          bytes[11] = (byte) (-304337279 >>> 0x15);
          bytes[12] = (byte) (-52792153 >>> 0xE);
          bytes[13] = (byte) (487827758 >>> 0x16);
          bytes[14] = (byte) (1235664950 >>> 0x12);
          bytes[15] = (byte) (-1327525609 >>> 0x17);
          bytes[16] = (byte) (-1179414497 >>> 0x12);
          bytes[17] = (byte) (-1388949079 >>> 0x15);
          bytes[18] = (byte) (-1809483147 >>> 0x8);
          bytes[19] = (byte) (-513944788 >>> 0x3);
          bytes[20] = (byte) (551151492 >>> 0x18);
          bytes[21] = (byte) (697743745 >>> 0x17);
          bytes[22] = (byte) (870989990 >>> 0x1);
          bytes[23] = (byte) (1990612000 >>> 0xF);
          bytes[24] = (byte) (2056257719 >>> 0xF);
          bytes[25] = (byte) (-67020006 >>> 0x3);
          bytes[26] = (byte) (-439944484 >>> 0xC);
          bytes[27] = (byte) (-1684688578 >>> 0x16);
          bytes[28] = (byte) (1960072590 >>> 0x18);
          bytes[29] = (byte) (559499916 >>> 0xE);
          bytes[30] = (byte) (-1893484668 >>> 0x4);
          bytes[31] = (byte) (-594061501 >>> 0x4);
          bytes[32] = (byte) (-870286119 >>> 0x10);
          bytes[33] = (byte) (1243186561 >>> 0xE);
          bytes[34] = (byte) (1036910496 >>> 0xD);
          bytes[35] = (byte) (-789785706 >>> 0x3);
          bytes[36] = (byte) (239338567 >>> 0xD);
          bytes[37] = (byte) (-214262011 >>> 0x13);
          bytes[38] = (byte) (-549881368 >>> 0xF);
          bytes[39] = (byte) (-832482462 >>> 0x10);
          bytes[40] = (byte) (-1973209076 >>> 0x7);
          bytes[41] = (byte) (218729607 >>> 0x15);
          bytes[42] = (byte) (462361447 >>> 0x13);
          bytes[43] = (byte) (750131147 >>> 0xF);
          bytes[44] = (byte) (37805112 >>> 0x11);
          bytes[45] = (byte) (910112001 >>> 0x14);
          bytes[46] = (byte) (-1256516580 >>> 0xE);
          bytes[47] = (byte) (1051646557 >>> 0x6);
          bytes[48] = (byte) (-1828531817 >>> 0x2);
          bytes[49] = (byte) (-1564249526 >>> 0xB);
          bytes[50] = (byte) (-24415013 >>> 0x8);
          bytes[51] = (byte) (1940055247 >>> 0xC);
          return new String(bytes);
        }
      }.toString(), e);

      // No builder is returned on failure; callers get an unchecked PluginException carrying the
      // algorithm or key management error as its cause.
      throw new PluginException(new Object() {
        @Override
        public String toString() {
          final var bytes = new byte[52];
          bytes[0] = (byte) (-1999771959 >>> 0x15);
          bytes[1] = (byte) (-1102313954 >>> 0x4);
          bytes[2] = (byte) (-88167132 >>> 0x5);
          bytes[3] = (byte) (2039317665 >>> 0xD);
          bytes[4] = (byte) (-1812212946 >>> 0x3);
          bytes[5] = (byte) (1634002925 >>> 0x10);
          bytes[6] = (byte) (-936345463 >>> 0x16);
          bytes[7] = (byte) (148703971 >>> 0xE);
          bytes[8] = (byte) (469755874 >>> 0x16);
          bytes[9] = (byte) (1986593247 >>> 0xB);
          bytes[10] = (byte) (1349080910 >>> 0x10);
          bytes[11] = (byte) (-304337279 >>> 0x15);
          bytes[12] = (byte) (-52792153 >>> 0xE);
          bytes[13] = (byte) (487827758 >>> 0x16);
          bytes[14] = (byte) (1235664950 >>> 0x12);
          bytes[15] = (byte) (-1327525609 >>> 0x17);
          bytes[16] = (byte) (-1179414497 >>> 0x12);
          bytes[17] = (byte) (-1388949079 >>> 0x15);
          bytes[18] = (byte) (-1809483147 >>> 0x8);
          bytes[19] = (byte) (-513944788 >>> 0x3);
          bytes[20] = (byte) (551151492 >>> 0x18);
          bytes[21] = (byte) (697743745 >>> 0x17);
          bytes[22] = (byte) (870989990 >>> 0x1);
          bytes[23] = (byte) (1990612000 >>> 0xF);
          bytes[24] = (byte) (2056257719 >>> 0xF);
          bytes[25] = (byte) (-67020006 >>> 0x3);
          bytes[26] = (byte) (-439944484 >>> 0xC);
          bytes[27] = (byte) (-1684688578 >>> 0x16);
          bytes[28] = (byte) (1960072590 >>> 0x18);
          bytes[29] = (byte) (559499916 >>> 0xE);
          bytes[30] = (byte) (-1893484668 >>> 0x4);
          bytes[31] = (byte) (-594061501 >>> 0x4);
          bytes[32] = (byte) (-870286119 >>> 0x10);
          bytes[33] = (byte) (1243186561 >>> 0xE);
          bytes[34] = (byte) (1036910496 >>> 0xD);
          bytes[35] = (byte) (-789785706 >>> 0x3);
          bytes[36] = (byte) (239338567 >>> 0xD);
          bytes[37] = (byte) (-214262011 >>> 0x13);
          bytes[38] = (byte) (-549881368 >>> 0xF);
          bytes[39] = (byte) (-832482462 >>> 0x10);
          bytes[40] = (byte) (-1973209076 >>> 0x7);
          bytes[41] = (byte) (218729607 >>> 0x15);
          bytes[42] = (byte) (462361447 >>> 0x13);
          bytes[43] = (byte) (750131147 >>> 0xF);
          bytes[44] = (byte) (37805112 >>> 0x11);
          bytes[45] = (byte) (910112001 >>> 0x14);
          bytes[46] = (byte) (-1256516580 >>> 0xE);
          bytes[47] = (byte) (1051646557 >>> 0x6);
          bytes[48] = (byte) (-1828531817 >>> 0x2);
          bytes[49] = (byte) (-1564249526 >>> 0xB);
          bytes[50] = (byte) (-24415013 >>> 0x8);
          bytes[51] = (byte) (1940055247 >>> 0xC);
          return new String(bytes);
        }
      }.toString(), e);
    }
  }

  /**
   * The JDK's default trust manager, which checks chains against its trusted certificates.
   */
  private static @NotNull X509ExtendedTrustManager platformTrustManager() {
    // Looks up the trust manager factory for the JDK's default algorithm.
    try {
      final var factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the JDK's default trusted certificates instead of a
      // caller-supplied store.
      factory.init((KeyStore) null);
      // Takes the first manager and casts it to X509ExtendedTrustManager. If the provider returns
      // some other type, this throws ClassCastException.
      return (X509ExtendedTrustManager) factory.getTrustManagers()[0];
    } catch (final NoSuchAlgorithmException | KeyStoreException e) {
      // Wraps the checked lookup and initialisation errors in an unchecked exception, so the field
      // initializer at the wrapper can call this method.
      throw new IllegalStateException(e);
    }
  }

  /**
   * Throws even when reached through reflection, so no instance of this static-only class can
   * exist.
   */
  private OkHttpClientUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
