/*
 * Calls refresh on the project's PipelineService for the pipeline the action was created with.
 * Whether it can be used depends on both the flag set through setEnabled and the presence of a
 * project in the event.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Asks PipelineService to fetch the pipeline's details again.
 */
public final class RefreshPipelineAction extends AnAction implements DumbAware, Enableable {
    @NotNull
    private final ExtendedPipeline pipeline;

    private boolean enabled = true;

    public RefreshPipelineAction(@NotNull ExtendedPipeline pipeline) {
        super(StringDecoder.decode("pipeline.refresh.text"), StringDecoder.decode("pipeline.refresh.description"), AllIcons.Actions.Refresh);
        this.pipeline = pipeline;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Disabled without a project, because actionPerformed needs one to reach PipelineService.
        e.getPresentation().setEnabled(enabled && e.getProject() != null);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // update runs off the UI thread; it only reads a field and the event's project.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e.getProject() == null) {
            return;
        }
        PipelineService.getInstance(e.getProject()).refresh(pipeline);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
