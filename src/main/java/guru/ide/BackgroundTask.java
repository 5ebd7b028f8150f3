package guru.ide;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A cancellable background task with a title, run by TaskExecutor under a progress indicator. The
 * work itself and its callbacks come in a ProgressTask.
 */
public class BackgroundTask extends Task.Backgroundable {
    private static final Logger LOG = Logger.getInstance(BackgroundTask.class);
    private final @NotNull ProgressTask task;

    public BackgroundTask(final @Nullable Project project, final @NotNull String title,
                          final @NotNull ProgressTask task) {
        super(project, title, true);
        this.task = task;
    }

    /**
     * The work runs on a background thread; onSuccess, onError and onFinally run afterwards on the
     * event dispatch thread.
     */
    @Override
    public void run(final @NotNull ProgressIndicator indicator) {
        if (task.configure != null) {
            task.configure.accept(this);
        }
        try {
            task.progressTask.run();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new PluginException(e.toString(), e);
        } catch (final Exception e) {
            throw e instanceof RuntimeException runtime ? runtime : new PluginException(e.toString(), e);
        }
    }

    @Override
    public void onSuccess() {
        if (task.onSuccess != null) {
            task.onSuccess.run();
        }
        if (task.onComplete != null) {
            task.onComplete.accept(task);
        }
    }

    @Override
    public void onThrowable(final @NotNull Throwable error) {
        LOG.warn(new TaskFailedText().toString(), error);
        if (task.onError != null) {
            task.onError.accept(error instanceof Exception exception ? exception : new PluginException(error.toString(), error));
        }
    }

    @Override
    public void onFinished() {
        if (task.onFinally != null) {
            task.onFinally.run();
        }
    }

    /**
     * Loads something under a progress indicator titled title, then shows it on the event dispatch
     * thread; a failure is reported as an error with the title and message.
     */
    public static <T> void load(final @NotNull Project project, final @NotNull String title, final @NotNull String message,
                                final @NotNull Supplier<T> load, final @NotNull Consumer<T> show) {
        final AtomicReference<T> loaded = new AtomicReference<>();
        TaskExecutor.execute(new BackgroundTask(project, title, createTask(() -> show.accept(loaded.get()),
                CicdNotificationService.getInstance(project).createErrorHandler(title, message), null,
                () -> loaded.set(load.get()))));
    }

    /**
     * The work and its callbacks; each callback may be null.
     */
    public static @NotNull ProgressTask createTask(final @Nullable Runnable onSuccess,
                                                   final @Nullable Consumer<Exception> onError,
                                                   final @Nullable Runnable onFinally,
                                                   final @NotNull ThrowingRunnable progressTask) {
        return new ProgressTask(onSuccess, onError, onFinally, progressTask, null, null);
    }

    /**
     * Adds a step that sets up the running task (e.g. its title) and one that follows a success.
     */
    public static @NotNull ProgressTask configure(final @NotNull ProgressTask task,
                                                  final @Nullable Consumer<BackgroundTask> configure,
                                                  final @Nullable Consumer<ProgressTask> onComplete) {
        return new ProgressTask(task.onSuccess, task.onError, task.onFinally, task.progressTask, configure, onComplete);
    }

    public static final class ProgressTask {
        private final @Nullable Runnable onSuccess;
        private final @Nullable Consumer<Exception> onError;
        private final @Nullable Runnable onFinally;
        private final @NotNull ThrowingRunnable progressTask;
        private final @Nullable Consumer<BackgroundTask> configure;
        private final @Nullable Consumer<ProgressTask> onComplete;

        private ProgressTask(final @Nullable Runnable onSuccess, final @Nullable Consumer<Exception> onError,
                             final @Nullable Runnable onFinally, final @NotNull ThrowingRunnable progressTask,
                             final @Nullable Consumer<BackgroundTask> configure,
                             final @Nullable Consumer<ProgressTask> onComplete) {
            this.onSuccess = onSuccess;
            this.onError = onError;
            this.onFinally = onFinally;
            this.progressTask = progressTask;
            this.configure = configure;
            this.onComplete = onComplete;
        }
    }
}
