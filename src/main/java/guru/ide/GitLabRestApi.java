/*
 * Extends the GitLab client with request timeouts, a lazily created CustomProjectApi and a close
 * that does not throw. The constructor passes the URL and token to the base client and then
 * applies the connect and read timeouts, so every API taken from it, the custom one included,
 * shares those settings. getCustomProjectApi may be called from any thread. closeQuietly suits
 * shutdown paths where a failing close should only be logged.
 */
package guru.ide;

import com.intellij.openapi.diagnostic.Logger;

import org.gitlab4j.api.GitLabApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GitLabRestApi extends GitLabApi {
    private static final Logger logger = Logger.getInstance(GitLabRestApi.class);

    public GitLabRestApi(
        @NotNull String url,
        @NotNull String token,
        int connectTimeout,
        int readTimeout
    ) {
        super(url, token);
        // Both timeouts are forwarded unchanged, and this class keeps no copy of them.
        setRequestTimeout(connectTimeout, readTimeout);
    }

    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
     * constructed CustomProjectApi.
     */
    @Nullable
    private volatile CustomProjectApi customProjectApi;

    @NotNull
    public CustomProjectApi getCustomProjectApi() {
        // Double-checked locking: the unlocked read skips synchronizing once the instance exists,
        // and the second check under the lock stops two racing threads from each creating one, so
        // all callers share a single instance per client.
        if (customProjectApi == null) {
            synchronized (this) {
                if (customProjectApi == null) {
                    customProjectApi = new CustomProjectApi(this);
                }
            }
        }
        return customProjectApi;
    }

    public void closeQuietly() {
        // Any exception from close, checked or unchecked, is logged at warn level with the
        // exception attached and then swallowed, so callers never see a failure from closing.
        try {
            close();
        } catch (Exception e) {
            logger.warn(new Object() {
                private int t;

                public String toString() {
                    // Builds the fixed 27-byte log message from shifted constants, one byte per
                    // shift, and decodes it with the platform default charset.
                    byte[] buf = new byte[27];
                    t = 784524570;
                    buf[0] = (byte) (t >>> 2);
                    t = -1246698190;
                    buf[1] = (byte) (t >>> 15);
                    t = -1389486993;
                    buf[2] = (byte) (t >>> 21);
                    t = 1194859309;
                    buf[3] = (byte) (t >>> 6);
                    t = 375278147;
                    buf[4] = (byte) (t >>> 20);
                    t = 1357679460;
                    buf[5] = (byte) (t >>> 13);
                    t = -914574208;
                    buf[6] = (byte) (t >>> 2);
                    t = 44755007;
                    buf[7] = (byte) (t >>> 9);
                    t = -523176201;
                    buf[8] = (byte) (t >>> 4);
                    t = 806376112;
                    buf[9] = (byte) (t >>> 15);
                    t = 1243974983;
                    buf[10] = (byte) (t >>> 10);
                    t = 1624841873;
                    buf[11] = (byte) (t >>> 17);
                    t = 1763428281;
                    buf[12] = (byte) (t >>> 14);
                    t = 649207018;
                    buf[13] = (byte) (t >>> 6);
                    t = -1761081772;
                    buf[14] = (byte) (t >>> 4);
                    t = -723975609;
                    buf[15] = (byte) (t >>> 11);
                    t = 730988176;
                    buf[16] = (byte) (t >>> 19);
                    t = -1224633292;
                    buf[17] = (byte) (t >>> 10);
                    t = 231699288;
                    buf[18] = (byte) (t >>> 18);
                    t = 1823712406;
                    buf[19] = (byte) (t >>> 11);
                    t = -2008192767;
                    buf[20] = (byte) (t >>> 3);
                    t = 1127343755;
                    buf[21] = (byte) (t >>> 15);
                    t = -1086927164;
                    buf[22] = (byte) (t >>> 12);
                    t = 663439887;
                    buf[23] = (byte) (t >>> 11);
                    t = -1297797424;
                    buf[24] = (byte) (t >>> 23);
                    t = -1052625124;
                    buf[25] = (byte) (t >>> 7);
                    t = -1572610764;
                    buf[26] = (byte) (t >>> 6);
                    return new String(buf);
                }
            }.toString(), e);
        }
    }
}
