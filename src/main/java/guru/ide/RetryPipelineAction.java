/*
 * Enables the action only when the owner has not switched it off, the pipeline was marked
 * retryable at construction, no retry is running and the event has a project. actionPerformed sets
 * running and hands retryPipeline a callback that clears it, so update keeps the action greyed out
 * until the service calls back.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Asks PipelineService to retry a pipeline's failed and canceled jobs, and disables itself while that
 * request is in flight.
 */
public final class RetryPipelineAction extends AnAction implements DumbAware, Enableable {
    @NotNull
    private final ExtendedPipeline pipeline;
    private final boolean retryable;

    private boolean enabled = true;
    /**
     * Cleared only by that callback, so if it never runs the action stays disabled.
     */
    private boolean running = false;

    public RetryPipelineAction(@NotNull ExtendedPipeline pipeline, boolean retryable) {
        super(StringDecoder.decode("pipeline.retry.text"), StringDecoder.decode("pipeline.retry.description"), AllIcons.Actions.Restart);
        this.pipeline = pipeline;
        this.retryable = retryable;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(enabled && retryable && !running && e.getProject() != null);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // update reads only fields and the event, so it can run off the UI thread.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e.getProject() == null) {
            return;
        }
        running = true;
        PipelineService.getInstance(e.getProject()).retryPipeline(pipeline, () -> running = false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
