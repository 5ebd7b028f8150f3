package guru.ide;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import guru.ide.gitlab.dto.Repo;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.gitlab4j.api.Constants;
import org.gitlab4j.api.models.PipelineStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The pipelines of the chosen repository as the tool window shows them: the filters, the current
 * page of the list, and the details of the pipelines whose tabs are open.
 */
@Service(Service.Level.PROJECT)
public final class PipelineService extends Observable<PipelineService> {

    public static final class EventType {
        public static final @NotNull String SELECTED_REF_CHANGED = "pipelines.ref.changed";
        public static final @NotNull String STATUS_CHANGED = "pipelines.status.changed";
        public static final @NotNull String SCOPE_CHANGED = "pipelines.scope.changed";
        public static final @NotNull String TRIGGERER_CHANGED = "pipelines.triggerer.changed";
        /** A page of the list started to load. */
        public static final @NotNull String LIST_LOADING = "pipelines.loading";
        /** A page of the list loaded, or failed to: see getPipelines and getError. */
        public static final @NotNull String LIST_LOADED = "pipelines.loaded";

        /** A refresh of the pipeline's details started. */
        public static @NotNull String STARTED(final @NotNull ExtendedPipeline pipeline) {
            return "pipeline.started#" + pipeline.getRefId();
        }

        /** The pipeline's details were fetched: see getPipeline. */
        public static @NotNull String FETCHED(final @NotNull ExtendedPipeline pipeline) {
            return "pipeline.fetched#" + pipeline.getRefId();
        }

        /** The refresh of the pipeline's details failed. */
        public static @NotNull String FAILED(final @NotNull ExtendedPipeline pipeline) {
            return "pipeline.failed#" + pipeline.getRefId();
        }

        /** Work on the pipeline ended, whether it was fetched or failed. */
        public static @NotNull String ENDED(final @NotNull ExtendedPipeline pipeline) {
            return "pipeline.ended#" + pipeline.getRefId();
        }

        private EventType() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    private static final @NotNull Map<@NotNull String, @NotNull Integer> watchers = new ConcurrentHashMap<>();
    private final @NotNull Project project;
    private final @NotNull Map<@NotNull String, @NotNull ExtendedPipeline> pipelines = new ConcurrentHashMap<>();
    private @Nullable String selectedRef;
    private @Nullable PipelineStatus status;
    private @Nullable Constants.PipelineScope scope;
    private @Nullable String triggerer;
    private @Nullable PipelinePager pager;
    private @NotNull List<@NotNull BasePipeline> page = List.of();
    private @NotNull Map<@NotNull String, @NotNull ExtendedPipeline> listed = Map.of();
    private @Nullable String error;
    private boolean loading;

    private PipelineService(final @NotNull Project project) {
        this.project = project;
        // Another repository: its pipelines are listed without the last one's filters.
        GitlabProjectService.getInstance(project).registerObserver(GitlabProjectService.EventType.PROJECT_CHANGED,
                UUID.randomUUID(), service -> {
                    selectedRef = null;
                    status = null;
                    scope = null;
                    triggerer = null;
                    loadPipelines(1);
                });
        // Another token: the current page is fetched again through a new pager, with the same filters.
        GitlabProjectService.getInstance(project).registerObserver(GitlabProjectService.EventType.ACCOUNT_CHANGED,
                UUID.randomUUID(), service -> {
                    final int current = currentPage();
                    pager = null;
                    loadPipelines(current);
                });
    }

    public @Nullable String getSelectedRef() {
        return selectedRef;
    }

    public void selectRef(final @Nullable String ref) {
        selectedRef = ref;
        notifyObservers(EventType.SELECTED_REF_CHANGED);
        loadPipelines(1);
    }

    public @Nullable PipelineStatus getStatus() {
        return status;
    }

    public void setStatus(final @Nullable PipelineStatus status) {
        this.status = status;
        notifyObservers(EventType.STATUS_CHANGED);
        loadPipelines(1);
    }

    public @Nullable Constants.PipelineScope getScope() {
        return scope;
    }

    public void setScope(final @Nullable Constants.PipelineScope scope) {
        this.scope = scope;
        notifyObservers(EventType.SCOPE_CHANGED);
        loadPipelines(1);
    }

    public @Nullable String getTriggerer() {
        return triggerer;
    }

    public void setTriggerer(final @Nullable String triggerer) {
        this.triggerer = triggerer;
        notifyObservers(EventType.TRIGGERER_CHANGED);
        loadPipelines(1);
    }

    /**
     * Loads a page of the chosen repository's pipelines with the current filters, in the background.
     */
    public void loadPipelines(final int pageNumber) {
        final Repo repo = GitlabProjectService.getInstance(project).getRepo();
        loading = true;
        notifyObservers(EventType.LIST_LOADING);
        TaskExecutor.getInstance().execute(() -> {
            try {
                if (repo == null) {
                    pager = null;
                    page = List.of();
                } else {
                    final var newPager = pageNumber == 1 || pager == null
                            ? PipelineRepository.getInstance().getPipelines(repo, selectedRef, status, scope, triggerer)
                            : pager;
                    page = newPager.page(pageNumber);
                    pager = newPager;
                    final Map<String, ExtendedPipeline> byIid = new ConcurrentHashMap<>();
                    PipelineRepository.getInstance().fetchAll(repo, selectedRef).forEach(p -> byIid.put(String.valueOf(p.iid), p));
                    listed = byIid;
                }
                error = null;
            } catch (final RuntimeException e) {
                page = List.of();
                error = e.getMessage() == null ? e.toString() : e.getMessage();
                CicdNotificationService.getInstance(project).reportError(repo.getProjectUrl(), error, e);
            }
            loading = false;
            notifyObservers(EventType.LIST_LOADED);
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public @NotNull List<@NotNull BasePipeline> getPipelines() {
        return page;
    }

    /**
     * What the list shows of a pipeline of the page beyond its id, ref and status: who ran it,
     * when, its commit; null when the server did not give it.
     */
    public @Nullable ExtendedPipeline getListed(final @NotNull BasePipeline pipeline) {
        return listed.get(String.valueOf(pipeline.iid));
    }

    public @Nullable PipelinePager getPager() {
        return pager;
    }

    private int currentPage() {
        return pager == null ? 1 : pager.getCurrentPage();
    }

    /**
     * Why the last page failed to load, or null.
     */
    public @Nullable String getError() {
        return error;
    }

    public @Nullable ExtendedPipeline getPipeline(final @NotNull String refId) {
        return pipelines.get(refId);
    }

    /**
     * Fetches the pipeline's details with its jobs in the background; STARTED, then FETCHED or
     * FAILED, then ENDED tell how it goes.
     */
    public void refresh(final @NotNull ExtendedPipeline pipeline) {
        notifyObservers(EventType.STARTED(pipeline));
        TaskExecutor.getInstance().execute(() -> {
            fetchOrFail(pipeline, null);
            notifyObservers(EventType.ENDED(pipeline));
        });
    }

    /**
     * A failed fetch fires FAILED and goes to onError, if given, on the event dispatch thread.
     */
    private void fetchOrFail(final @NotNull ExtendedPipeline pipeline, final @Nullable Consumer<Exception> onError) {
        try {
            fetch(pipeline);
        } catch (final RuntimeException e) {
            notifyObservers(EventType.FAILED(pipeline));
            if (onError != null) {
                TaskExecutor.executeUi(() -> onError.accept(e));
            }
        }
    }

    private void fetch(final @NotNull ExtendedPipeline pipeline) {
        final var fetched = PipelineRepository.getInstance().fetch(pipeline, false);
        pipelines.put(pipeline.getRefId(), fetched);
        notifyObservers(EventType.FETCHED(pipeline));
    }

    /**
     * Refreshes the pipeline at the settings' poll interval while it runs and something (a tab)
     * watches it.
     */
    public void watch(final @NotNull ExtendedPipeline pipeline) {
        final long interval = SettingsState.getInstance().getPollIntervalMs();
        watchers.merge(watchId(pipeline), 1, Integer::sum);
        TaskExecutor.getInstance().scheduleIfAbsent(watchId(pipeline), interval, interval, () -> {
            final var current = getPipeline(pipeline.getRefId());
            if (current == null || !current.status.isFinished()) {
                refresh(pipeline);
            }
        });
    }

    /**
     * The refreshes stop when the last watcher of the pipeline is gone.
     */
    public static void unwatch(final @NotNull ExtendedPipeline pipeline) {
        if (watchers.merge(watchId(pipeline), -1, Integer::sum) <= 0) {
            watchers.remove(watchId(pipeline));
            TaskExecutor.getInstance().cancel(watchId(pipeline));
        }
    }

    private static @NotNull String watchId(final @NotNull ExtendedPipeline pipeline) {
        return "watch#" + pipeline.getRefId();
    }

    /**
     * What follows a job's action: the pipeline is fetched again; a failure goes to onError.
     */
    public @NotNull Consumer<BackgroundTask.@NotNull ProgressTask> refreshPipeline(final @NotNull ExtendedPipeline pipeline,
                                                                                 final @NotNull Consumer<Exception> onError) {
        return task -> TaskExecutor.getInstance().execute(() -> fetchOrFail(pipeline, onError));
    }

    /**
     * Fetches the pipeline again under a progress indicator titled title.
     */
    public void refreshPipeline(final @NotNull ExtendedPipeline pipeline, final @NotNull String title,
                                final @NotNull Consumer<Exception> onError) {
        notifyObservers(EventType.STARTED(pipeline));
        TaskExecutor.execute(new BackgroundTask(project, title, BackgroundTask.createTask(null, e -> {
            notifyObservers(EventType.FAILED(pipeline));
            onError.accept(e);
        }, () -> notifyObservers(EventType.ENDED(pipeline)), () -> fetch(pipeline))));
    }

    public void retryPipeline(final @NotNull ExtendedPipeline pipeline, final @NotNull Runnable onFinally) {
        act(pipeline, onFinally, () -> PipelineRepository.getInstance().retryPipeline(pipeline));
    }

    public void cancelPipeline(final @NotNull ExtendedPipeline pipeline, final @NotNull Runnable onFinally) {
        act(pipeline, onFinally, () -> PipelineRepository.getInstance().cancelPipeline(pipeline));
    }

    private void act(final @NotNull ExtendedPipeline pipeline, final @NotNull Runnable onFinally, final @NotNull Runnable action) {
        notifyObservers(EventType.STARTED(pipeline));
        TaskExecutor.execute(new BackgroundTask(project, String.valueOf(pipeline.id), BackgroundTask.createTask(
                () -> loadPipelines(currentPage()),
                CicdNotificationService.getInstance(project).createErrorHandler(String.valueOf(pipeline.id), pipeline.repo.getProjectUrl()),
                () -> {
                    onFinally.run();
                    refresh(pipeline);
                },
                action::run)));
    }

    /**
     * Runs a new pipeline on ref with the variables, then lists it and, if the settings ask for it,
     * tells of it with a link to its details.
     */
    public void createPipeline(final @NotNull String ref, final @NotNull Repo repo, final @NotNull List<@NotNull JobVariable> variables) {
        final ExtendedPipeline[] created = new ExtendedPipeline[1];
        TaskExecutor.execute(new BackgroundTask(project, ref, BackgroundTask.createTask(
                () -> {
                    loadPipelines(1);
                    if (SettingsState.getInstance().isNotifyUserPipelines()) {
                        CicdNotificationService.getInstance(project).showNotification(ref, created[0].url == null
                                ? repo.getProjectUrl() : created[0].url, null, new ViewPipelineAction(created[0]));
                    }
                },
                CicdNotificationService.getInstance(project).createErrorHandler(ref, repo.getProjectUrl()),
                null,
                () -> created[0] = PipelineRepository.getInstance().createPipeline(repo, ref, variables))));
    }

    @Override
    protected @NotNull PipelineService getObservable() {
        return this;
    }

    public static @NotNull PipelineService getInstance(final @NotNull Project project) {
        return BeanUtil.getService(project, PipelineService.class);
    }
}
