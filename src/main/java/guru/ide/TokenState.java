/*
 * Keeps GitLab access tokens by server URL in one application-wide service, with an in-memory map
 * in front of the IDE's PasswordSafe. Reads fill the map from the password store on first use.
 * Writes go to the store first and then to the map, and a changed token is reported to
 * PipelineRepository.
 */
package guru.ide;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.components.Service;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import guru.ide.gitlab.dto.GitlabServer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service(Service.Level.APP)
public final class TokenState {

    @NotNull
    private final Map<@NotNull String, @NotNull String> tokens = new HashMap<>();

    public boolean hasToken(@NotNull GitlabServer server) {
        // A token that is empty or only whitespace counts as absent.
        if (!getToken(server).isBlank()) {
            return true;
        }
        return false;
    }

    public void setToken(@NotNull GitlabServer server, @NotNull String token) {
        setTokenToStorage(server, token);
        // put returns the previously cached value, and only a differing earlier value triggers the
        // change notice: setting b over a cached a notifies, while a first set or setting b again
        // does not.
        String storedToken = tokens.put(server.url, token);
        if (storedToken != null && !token.equals(storedToken)) {
            PipelineRepository.getInstance().onTokenChanged(server);
        }
    }

    @NotNull
    public String getToken(@NotNull GitlabServer server) {
        // If the store returns null, computeIfAbsent records no entry, so the next call asks the
        // store again, and this call returns an empty string.
        return Objects.requireNonNullElse(
            tokens.computeIfAbsent(server.url, url -> getTokenFromStorage(server)),
            ""
        );
    }

    private void setTokenToStorage(
        @NotNull GitlabServer server,
        @NotNull String token
    ) {
        PasswordSafe.getInstance().setPassword(
            createCredentialAttributes(server),
            token
        );
    }

    @Nullable
    private String getTokenFromStorage(@NotNull GitlabServer server) {
        return PasswordSafe.getInstance().getPassword(
            createCredentialAttributes(server)
        );
    }

    // Prepended to the server URL in the credential key while the environment flag is set
    private static final String debugPrefix = new Object() {
        private int t;

        public String toString() {
            byte[] buf = new byte[4];
            t = 1066943662;
            buf[0] = (byte) (t >>> 8);
            t = -259763466;
            buf[1] = (byte) (t >>> 12);
            t = -623928998;
            buf[2] = (byte) (t >>> 2);
            t = -658571821;
            buf[3] = (byte) (t >>> 17);
            return new String(buf);
        }
    }.toString();

    private static CredentialAttributes createCredentialAttributes(
        @NotNull GitlabServer server
    ) {
        // With the environment flag set, the URL gets the debug prefix, so tokens saved in that
        // mode sit under a different credential key from normal ones.
        String serverUrl = EnvFlag.isEnvFlagSet() ? debugPrefix + server.url : server.url;
        // The service name combines the server's product name with the URL, so the same URL under
        // two products maps to two separate credentials.
        return new CredentialAttributes(
            CredentialAttributesKt.generateServiceName(
                server.product.name,
                serverUrl
            )
        );
    }

    @NotNull
    public static TokenState getInstance() {
        return BeanUtil.getService(TokenState.class);
    }
}
