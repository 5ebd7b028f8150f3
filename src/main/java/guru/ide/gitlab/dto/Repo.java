package guru.ide.gitlab.dto;

import lombok.Value;

import org.jetbrains.annotations.NotNull;

/**
 * A GitLab project of the open project: its server url and its full path on that server.
 */
@Value
public class Repo {
    @NotNull public String serverUrl;
    @NotNull public String projectPath;

    public @NotNull String getProjectUrl() {
        return serverUrl + "/" + projectPath;
    }

    public @NotNull String getProjectPipelinesUrl() {
        return getProjectUrl() + "/-/pipelines";
    }

    public @NotNull String getProjectUrlLabel(boolean showUrl) {
        return showUrl ? getProjectUrl() : projectPath;
    }

    public @NotNull GitlabServer toServer() {
        return GitlabServer.of(serverUrl);
    }
}
