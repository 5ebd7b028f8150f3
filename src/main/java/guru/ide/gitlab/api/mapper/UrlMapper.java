package guru.ide.gitlab.api.mapper;

import guru.ide.gitlab.dto.Repo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the server-relative paths GitLab answers with ("/group/project/-/jobs/12") absolute on the
 * repository's server.
 */
public class UrlMapper {

    public static final UrlMapper INSTANCE = new UrlMapper();

    /**
     * Null for a null path. One slash joins the server url and the path, whether either brings its
     * own or not.
     */
    public @Nullable String toUrl(@Nullable String path, @NotNull Repo repo) {
        if (path == null) { return null; }
        String server = repo.serverUrl.endsWith("/") ? repo.serverUrl.substring(0, repo.serverUrl.length() - 1) : repo.serverUrl;
        return path.startsWith("/") ? server + path : server + "/" + path;
    }
}
