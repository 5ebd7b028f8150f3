/*
 * Hands out REST and GraphQL clients per server, cached in two concurrent maps keyed by server URL
 * and token together. The token is read on each call, so a new token for a server yields a new key
 * and a new client. Building a client registers a time-out observer that drops and closes every
 * cached client, and reset drops those of one URL.
 */
package guru.ide;

import guru.ide.gitlab.dto.GitlabServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the REST and GraphQL clients of a server with the token TokenState holds for it and the
 * time-outs of the settings, and keeps them, per server and token, until the time-outs change.
 */
public final class ApiProvider {
    /**
     * Appended to a project's URL: the page where its CI/CD variables are kept.
     */
    public static final @NotNull String CI_CD_SETTINGS_PATH = "/-/settings/ci_cd";

    /**
     * ConcurrentHashMap.computeIfAbsent runs the builder at most once per absent key, even under
     * concurrent calls.
     */
    private static final @NotNull Map<@NotNull String, @NotNull GitLabRestApi> restApis = new ConcurrentHashMap<>();
    private static final @NotNull Map<@NotNull String, @NotNull GitLabGqlApi> gqlApis = new ConcurrentHashMap<>();
    private static final @NotNull UUID settingsObserver = UUID.randomUUID();

    public static @NotNull GitLabRestApi restApi(final @NotNull GitlabServer server) {
        final String token = TokenState.getInstance().getToken(server);
        // The settings are read only when no client exists yet for this URL and token.
        return restApis.computeIfAbsent(key(server.url, token), key -> {
            final var settings = observedSettings();
            return new GitLabRestApi(server.url, token, settings.getConnectionTimeoutMs(), settings.getReadTimeoutMs());
        });
    }

    public static @NotNull GitLabGqlApi gqlApi(final @NotNull GitlabServer server) {
        final String token = TokenState.getInstance().getToken(server);
        return gqlApis.computeIfAbsent(key(server.url, token), key -> {
            final var settings = observedSettings();
            // Unlike the REST client, this one also gets the total time-out; its endpoint is the
            // server URL plus /api/graphql.
            return new GitLabGqlApi(server.url + "/api/graphql", token,
                    settings.getConnectionTimeoutMs(), settings.getReadTimeoutMs(), settings.getTotalTimeoutMs());
        });
    }

    /**
     * The next call to the server builds its clients anew.
     */
    public static void reset(final @NotNull String serverUrl) {
        // key(serverUrl, "") is the URL plus the newline separator, so every token of that URL
        // matches, while a URL u2 does not match u, because "u2\n" does not start with "u\n".
        drop(key -> key.startsWith(key(serverUrl, "")));
    }

    private static void drop(final @NotNull Predicate<@NotNull String> which) {
        // The predicate is tested first, so close runs only for matching entries; it returns true,
        // and each matching client is closed as it is removed.
        restApis.entrySet().removeIf(entry -> which.test(entry.getKey()) && close(entry.getValue()::closeQuietly));
        gqlApis.entrySet().removeIf(entry -> which.test(entry.getKey()) && close(entry.getValue()::close));
    }

    private static boolean close(final @NotNull Runnable close) {
        close.run();
        return true;
    }

    private static @NotNull String key(final @NotNull String serverUrl, final @NotNull String token) {
        // The newline keeps URL and token apart, so that moving characters from one half to the
        // other cannot give the same key, as long as the URL holds no newline.
        return serverUrl + "\n" + token;
    }

    public static @NotNull PipelineRepository refRepository() {
        return PipelineRepository.getInstance();
    }

    public static @NotNull PipelineRepository getLintService() {
        return PipelineRepository.getInstance();
    }

    /**
     * Loads images, such as avatars, from the URLs the servers give.
     */
    public static @NotNull ImageLoader getImageLoader() {
        return new ImageLoader() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public @NotNull BufferedImage loadImage(final @NotNull String path) {
                final var settings = SettingsState.getInstance();
                // A new client for each image, built with the current time-outs.
                final var client = new OkHttpClient.Builder()
                        .connectTimeout(java.time.Duration.ofMillis(settings.getConnectionTimeoutMs()))
                        .readTimeout(java.time.Duration.ofMillis(settings.getReadTimeoutMs()))
                        .build();
                try (Response response = client.newCall(new Request.Builder().url(path).build()).execute();
                     InputStream body = response.body() == null ? InputStream.nullInputStream() : response.body().byteStream()) {
                    // A failed status skips decoding, and ImageIO.read returns null when no reader
                    // recognises the data; both end in the exception below with the status code
                    // and URL.
                    final BufferedImage image = response.isSuccessful() ? ImageIO.read(body) : null;
                    if (image == null) {
                        throw new PluginException(response.code() + " " + path);
                    }
                    return image;
                } catch (final IOException e) {
                    throw new PluginException(e.toString(), e);
                }
            }
        };
    }

    private static @NotNull SettingsState observedSettings() {
        final var settings = SettingsState.getInstance();
        // On a time-out change every cached client of every server is dropped, so the next restApi
        // or gqlApi call builds one with the new values.
        settings.registerObserver(SettingsState.Events.TIMEOUTS_CHANGED, settingsObserver, s -> drop(key -> true));
        return settings;
    }

    private ApiProvider() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
