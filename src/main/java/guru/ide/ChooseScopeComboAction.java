/*
 * Shows a toolbar combo box that lets the user pick the pipeline scope held by PipelineService.
 * The popup offers one ChooseScopeAction per choice, including a null choice labelled through
 * AllText, and clicking an item calls PipelineService.setScope. The button text is set when the
 * button is built and is kept current by two observers. One resets the title when
 * GitlabProjectService reports a project change, and the other shows the formatted scope label
 * when PipelineService reports a scope change.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import java.util.UUID;

import javax.swing.JComponent;

import org.gitlab4j.api.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseScopeComboAction extends ComboBoxAction implements DumbAware, Enableable {

    /**
     * Used to look up both services for this project. Each popup item reaches it through its
     * owner.
     */
    @NotNull
    private final Project project;

    private boolean enabled = true;

    /**
     * Set by the constructor and by setAvailable. The combo is enabled only while this flag and
     * enabled are both true.
     */
    private boolean available;

    public ChooseScopeComboAction(@NotNull final Project project, final boolean available) {
        super();
        this.project = project;
        this.available = available;
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        // Both flags must be true. A change from setEnabled or setAvailable shows only on the
        // next update pass.
        e.getPresentation().setEnabled(this.enabled
                && available
        );
    }

    /**
     * BGT makes the platform call update on a background thread. That fits update here, which
     * reads only two boolean fields.
     */
    @Override
    public final @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @NotNull
    @Override
    protected ComboBoxButton createComboBoxButton(@NotNull Presentation presentation) {
        // Text and description are set before super.createComboBoxButton runs, so the button is
        // built from a presentation that is already filled.
        presentation.setText(TextBundle.getText(new ScopeTitleText(this).toString()));
        presentation.setDescription(TextBundle.getText(new ScopeDescriptionText(this).toString()));

        final GitlabProjectService projectService = GitlabProjectService.getInstance(this.project);
        // Each call registers new observers under fresh random UUIDs, so no two registrations made
        // here share a key.
        projectService.registerObserver(
                GitlabProjectService.EventType.PROJECT_CHANGED,
                UUID.randomUUID(),
                (service) ->
                    presentation.setText(TextBundle.getText(new ScopeTitleText(this).toString())
                    )
        );
        final PipelineService pipelineService = PipelineService.getInstance(this.project);
        pipelineService.registerObserver(
                PipelineService.EventType.SCOPE_CHANGED,
                UUID.randomUUID(),
                (service) -> {
                    // The scope label from toText fills the ScopeCountText pattern. A null scope
                    // yields the AllText label.
                    presentation.setText(
                            TextBundle.getFormattedText(
                                    new ScopeCountText(this).toString(),
                                    this.toText(service.getScope())
                            )
                    );
                }
        );
        return super.createComboBoxButton(presentation);
    }

    @Override
    protected @NotNull DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull final DataContext context) {
        // Each call builds a new group with new items: the null choice, a separator, BRANCHES and
        // TAGS, a separator, then PENDING, RUNNING and FINISHED.
        final DefaultActionGroup group = new DefaultActionGroup();
        group.add(new ChooseScopeAction(null));
        group.add(new Separator());
        group.add(new ChooseScopeAction(Constants.PipelineScope.BRANCHES));
        group.add(new ChooseScopeAction(Constants.PipelineScope.TAGS));
        group.add(new Separator());
        group.add(new ChooseScopeAction(Constants.PipelineScope.PENDING));
        group.add(new ChooseScopeAction(Constants.PipelineScope.RUNNING));
        group.add(new ChooseScopeAction(Constants.PipelineScope.FINISHED));
        return group;
    }

    @NotNull
    private String toText(@Nullable final Constants.PipelineScope scope) {
        if (scope == null) { return TextBundle.getText(new AllText().toString()); }
        // A switch expression over an enum with no default compiles only when every constant is
        // listed, so any new PipelineScope constant must get a case here.
        return switch (scope) {
            case RUNNING -> TextBundle.getText(new RunningText().toString());
            case PENDING -> TextBundle.getText(new PendingText().toString());
            case FINISHED -> TextBundle.getText(new FinishedText().toString());
            case BRANCHES -> TextBundle.getText(new BranchesText().toString());
            case TAGS -> TextBundle.getText(new TagsText().toString());
        };
    }

    private final class ChooseScopeAction extends AnAction {

        private ChooseScopeComboAction owner;

        @Nullable
        private final Constants.PipelineScope scope;

        public ChooseScopeAction(@Nullable final Constants.PipelineScope scope) {
            // The item label is fixed at construction from toText and is not recomputed later.
            super(ChooseScopeComboAction.this.toText(scope));
            this.owner = ChooseScopeComboAction.this;
            this.scope = scope;
        }

        @Override
        public final void actionPerformed(@NotNull final AnActionEvent e) {
            final PipelineService pipelineService = PipelineService.getInstance(this.owner.project);
            // The scope is passed on unchanged, including null for the all-scopes item.
            pipelineService.setScope(this.scope);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }

    public final void setAvailable(boolean available) { this.available = available; }
}
