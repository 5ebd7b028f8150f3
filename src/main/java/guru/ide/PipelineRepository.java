/*
 * Runs the plug-in's GitLab requests and turns the answers into the plug-in's own types. Each
 * method gets a REST or GraphQL client from ApiProvider for the repository's server, runs the
 * request inside call, and maps what comes back, dropping null nodes on the way. A
 * GitLabApiException from any request becomes a PluginException, so callers handle a single
 * exception type. Creating a pipeline takes two steps: the REST call creates it, then a GraphQL
 * fetch by its iid returns it as an ExtendedPipeline. A token change resets ApiProvider for that
 * server's URL.
 */
package guru.ide;

import com.intellij.openapi.components.Service;

import guru.ide.gitlab.api.mapper.PipelineMapper;
import guru.ide.gitlab.dto.GitlabServer;
import guru.ide.gitlab.dto.Repo;

import java.util.List;
import java.util.Objects;

import org.gitlab4j.api.Constants;
import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.models.Branch;
import org.gitlab4j.api.models.JobAttribute;
import org.gitlab4j.api.models.JobAttributes;
import org.gitlab4j.api.models.PipelineFilter;
import org.gitlab4j.api.models.PipelineStatus;
import org.gitlab4j.api.models.Tag;
import org.gitlab4j.api.models.Variable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The plug-in's calls to GitLab: REST through gitlab4j, GraphQL through Apollo. A failed call
 * throws PluginException with the server's message.
 */
@Service(Service.Level.APP)
public final class PipelineRepository {
    /**
     * Passed to the REST pipeline listing as the number of pipelines per page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Lets the request lambdas throw the checked GitLabApiException, which Supplier does not
     * allow.
     */
    @FunctionalInterface
    private interface Call<T> {
        T call() throws GitLabApiException;
    }

    private static <T> T call(final @NotNull Call<T> call) {
        try {
            return call.call();
        } catch (final GitLabApiException e) {
            // Falls back to toString when the exception has no message, so the PluginException
            // always carries text, and keeps the original as its cause.
            throw new PluginException(Objects.requireNonNullElse(e.getMessage(), e.toString()), e);
        }
    }

    /**
     * Called when the server's token changes; ApiProvider is reset for the server's URL.
     */
    public void onTokenChanged(final @NotNull GitlabServer server) {
        ApiProvider.reset(server.url);
    }

    /**
     * The server's projects whose name or path matches search; only those the user is a member of
     * where the settings ask for it.
     */
    public @NotNull List<@NotNull BaseProject> getProjects(final @NotNull GitlabServer server, final @NotNull String search) {
        final var settings = SettingsState.getInstance();
        // Enterprise servers use the self-managed membership setting; all other servers use the
        // cloud one.
        final boolean membership = server.isEnterprise() ? settings.isSearchSelfMember() : settings.isSearchCloudMember();
        // A project with no group gets a null group path instead of failing.
        return call(() -> ApiProvider.gqlApi(server).getProjects(search, membership)).stream()
                .filter(Objects::nonNull)
                .map(node -> new BaseProject(node.getPath(), node.getFullPath(),
                        node.getGroup() == null ? null : node.getGroup().getFullPath()))
                .toList();
    }

    public @NotNull List<@NotNull Username> getUsers(final @NotNull Repo repo, final @NotNull String search) {
        // Nodes without a user are skipped before mapping, since name and username both come from
        // the user.
        return call(() -> ApiProvider.gqlApi(repo.toServer()).getUsers(repo.projectPath, search)).stream()
                .filter(node -> node != null && node.getUser() != null)
                .map(node -> new Username(node.getUser().getName(), node.getUser().getUsername()))
                .toList();
    }

    /**
     * The repository's pipelines, newest first, a page at a time.
     */
    public @NotNull PipelinePager getPipelines(final @NotNull Repo repo, final @Nullable String ref,
                                               final @Nullable PipelineStatus status,
                                               final @Nullable Constants.PipelineScope scope,
                                               final @Nullable String username) {
        // Ordering by id in descending order puts the highest pipeline id first.
        final var filter = new PipelineFilter()
                .withRef(ref)
                .withStatus(status)
                .withScope(scope)
                .withUsername(username)
                .withOrderBy(Constants.PipelineOrderBy.ID)
                .withSort(Constants.SortOrder.DESC);
        // Only the first request runs here; PipelinePager keeps the gitlab4j pager and the repo to
        // fetch later pages.
        return new PipelinePager(call(() -> ApiProvider.restApi(repo.toServer()).getPipelineApi()
                .getPipelines(repo.projectPath, filter, PAGE_SIZE)), repo);
    }

    public @NotNull ExtendedPipeline fetch(final @NotNull ExtendedPipeline pipeline, final boolean skipJobs) {
        // A pipeline without an iid fails here with a NullPointerException, before any request is
        // sent.
        return fetch(pipeline.repo, Objects.requireNonNull(pipeline.iid), skipJobs);
    }

    public @NotNull ExtendedPipeline fetch(final @NotNull Repo repo, final @NotNull String iid, final boolean skipJobs) {
        // An empty answer becomes a PluginException naming the pipeline, for example the project
        // URL followed by " #42".
        return call(() -> ApiProvider.gqlApi(repo.toServer()).getExtendedPipeline(repo.projectPath, iid, skipJobs))
                .map(fgm -> PipelineMapper.INSTANCE.map(fgm, repo))
                .orElseThrow(() -> new PluginException(repo.getProjectUrl() + " #" + iid));
    }

    /**
     * The repository's latest pipelines, on ref if given, without their jobs.
     */
    public @NotNull List<@NotNull ExtendedPipeline> fetchAll(final @NotNull Repo repo, final @Nullable String ref) {
        // Each non-null node is mapped from its pipeline fragment with the same repo.
        return call(() -> ApiProvider.gqlApi(repo.toServer()).getExtendedPipelines(repo.projectPath, null, ref, true)).stream()
                .filter(Objects::nonNull)
                .map(node -> PipelineMapper.INSTANCE.map(node.getPipelineFgm(), repo))
                .toList();
    }

    public @NotNull List<@NotNull String> listBranches(final @NotNull Repo repo, final @Nullable String search) {
        // Only the branch names are kept, in the order the server returned them.
        return call(() -> ApiProvider.restApi(repo.toServer()).getRepositoryApi().getBranches(repo.projectPath, search))
                .stream().map(Branch::getName).toList();
    }

    public @NotNull List<@NotNull String> listTags(final @NotNull Repo repo, final @Nullable String search) {
        return call(() -> ApiProvider.restApi(repo.toServer()).getTagsApi()
                .getTags(repo.projectPath, null, null, search)).stream().map(Tag::getName).toList();
    }

    public @NotNull ExtendedPipeline createPipeline(final @NotNull Repo repo, final @NotNull String ref,
                                                   final @NotNull List<@NotNull JobVariable> variables) {
        // Each JobVariable becomes a gitlab4j Variable with the same key and value.
        final List<Variable> vars = variables.stream().map(v -> new Variable(v.getKey(), v.getValue())).toList();
        final var created = call(() -> ApiProvider.restApi(repo.toServer()).getPipelineApi().createPipeline(repo.projectPath, ref, vars));
        // The created pipeline is read again through GraphQL by its iid with jobs skipped; if it
        // cannot be found, the fetch throws a PluginException.
        return fetch(repo, String.valueOf(created.getIid()), true);
    }

    public void retryPipeline(final @NotNull ExtendedPipeline pipeline) {
        // Retry and cancel address the pipeline by its numeric id, not by the iid that fetch uses.
        call(() -> ApiProvider.restApi(pipeline.repo.toServer()).getPipelineApi().retryPipelineJob(pipeline.repo.projectPath, pipeline.id));
    }

    public void cancelPipeline(final @NotNull ExtendedPipeline pipeline) {
        call(() -> ApiProvider.restApi(pipeline.repo.toServer()).getPipelineApi().cancelPipelineJobs(pipeline.repo.projectPath, pipeline.id));
    }

    public void runJob(final long jobId, final @NotNull Repo repo) {
        call(() -> ApiProvider.restApi(repo.toServer()).getJobApi().playJob(repo.projectPath, jobId));
    }

    /**
     * Runs a manual job with the given variables.
     */
    public void runJob(final long jobId, final @NotNull Repo repo, final @NotNull List<@NotNull JobVariable> variables) {
        // Each JobVariable becomes a JobAttribute, and the manual job receives them when it is
        // played.
        final var attributes = new JobAttributes(variables.stream().map(v -> new JobAttribute(v.getKey(), v.getValue())).toList());
        call(() -> ApiProvider.restApi(repo.toServer()).getJobApi().playJob(repo.projectPath, jobId, attributes));
    }

    public void retryJob(final long jobId, final @NotNull Repo repo) {
        call(() -> ApiProvider.restApi(repo.toServer()).getJobApi().retryJob(repo.projectPath, jobId));
    }

    public void cancelJob(final long jobId, final @NotNull Repo repo) {
        call(() -> ApiProvider.restApi(repo.toServer()).getJobApi().cancelJob(repo.projectPath, jobId));
    }

    public @NotNull String fetchLog(final long jobId, final @NotNull Repo repo) {
        // A null trace comes back as an empty string, so callers never get null.
        return Objects.requireNonNullElse(
                call(() -> ApiProvider.restApi(repo.toServer()).getJobApi().getTrace(repo.projectPath, jobId)), "");
    }

    /**
     * Asks the server's CI lint what is wrong in a CI file of the repository.
     */
    public @NotNull CiLintResult validate(final @NotNull String content, final @NotNull Repo repo) {
        // The content is sent to the project-scoped lint through the custom project API, and its
        // result is returned unchanged.
        return call(() -> ApiProvider.restApi(repo.toServer()).getCustomProjectApi().ciLint(repo.projectPath, content));
    }

    public static @NotNull PipelineRepository getInstance() {
        // Returns the application-level service instance obtained through BeanUtil.
        return BeanUtil.getService(PipelineRepository.class);
    }
}
