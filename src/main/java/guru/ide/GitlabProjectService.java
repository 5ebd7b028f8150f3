package guru.ide;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import guru.ide.gitlab.dto.Repo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The GitLab repositories of the open project and the one chosen in the tool window; both persist
 * with the project.
 */
@State(name = "GitLabProjectRepos", storages = {@Storage("gitlabProjectRepos.xml")})
@Service(Service.Level.PROJECT)
public final class GitlabProjectService extends Observable<GitlabProjectService>
        implements PersistentStateComponent<GitlabProjectService.RepoData> {

    public static final class EventType {
        /** The chosen repository changed, so what was filtered for the last one no longer holds. */
        public static final @NotNull String PROJECT_CHANGED = "project.changed";
        /** The chosen repository or the list of repositories changed. */
        public static final @NotNull String REPO_CHANGED = "repo.changed";
        /** The token of a server changed. */
        public static final @NotNull String ACCOUNT_CHANGED = "account.changed";

        private EventType() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    private @NotNull RepoData data = new RepoData();

    private GitlabProjectService(final @NotNull Project project) {
    }

    public @NotNull List<@NotNull Repo> getRepos() {
        return data.repos.stream().map(GitlabProjectService::toRepo).toList();
    }

    public @Nullable Repo getRepo() {
        return data.repo == null ? null : toRepo(data.repo);
    }

    public void setRepo(final @Nullable Repo repo) {
        data.repo = repo == null ? null : toKey(repo);
        notifyObservers(EventType.REPO_CHANGED);
        notifyObservers(EventType.PROJECT_CHANGED);
    }

    /**
     * Adds the repositories not yet known; the first becomes the chosen one when none is chosen.
     */
    public void addRepos(final @NotNull List<@NotNull Repo> repos) {
        repos.stream().map(GitlabProjectService::toKey).filter(key -> !data.repos.contains(key)).forEach(data.repos::add);
        if (data.repo == null && !repos.isEmpty()) {
            setRepo(repos.get(0));
        } else {
            notifyObservers(EventType.REPO_CHANGED);
        }
    }

    /**
     * Repositories on more than one server are told apart by their URL.
     */
    public boolean isShowUrl() {
        return getRepos().stream().map(Repo::getServerUrl).distinct().count() > 1;
    }

    public void accountChanged() {
        notifyObservers(EventType.ACCOUNT_CHANGED);
    }

    @Override
    protected @NotNull GitlabProjectService getObservable() {
        return this;
    }

    @Override
    public @NotNull RepoData getState() {
        return data;
    }

    @Override
    public void loadState(final @NotNull RepoData state) {
        data = state;
    }

    private static @NotNull String toKey(final @NotNull Repo repo) {
        return repo.getServerUrl() + " " + repo.getProjectPath();
    }

    private static @NotNull Repo toRepo(final @NotNull String key) {
        final int space = key.indexOf(' ');
        return new Repo(key.substring(0, space), key.substring(space + 1));
    }

    public static @NotNull GitlabProjectService getInstance(final @NotNull Project project) {
        return BeanUtil.getService(project, GitlabProjectService.class);
    }

    /**
     * Each repository as its server url and full path, separated by a space.
     */
    static final class RepoData {
        public @NotNull List<@NotNull String> repos = new ArrayList<>();
        public @Nullable String repo;
    }
}
