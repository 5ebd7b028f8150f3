/*
 * Provides a menu entry for one Repo that makes it the project's current repo in
 * GitlabProjectService. Selecting the repo that is already current changes nothing.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import guru.ide.gitlab.dto.Repo;

import org.jetbrains.annotations.NotNull;

public final class ChooseRepoAction extends AnAction implements DumbAware {

    @NotNull
    private final Repo repo;

    public ChooseRepoAction(final @NotNull Repo repo,
                            final boolean showUrl) {
        super(repo.getProjectUrlLabel(showUrl));
        // Passing false turns off mnemonic parsing, so underscores or ampersands in the label are
        // shown literally. The plain super(text) call would otherwise treat them as mnemonic
        // markers.
        getTemplatePresentation().setText(repo.getProjectUrlLabel(showUrl), false);
        this.repo = repo;
    }

    @Override
    public void update(final @NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(e.getProject() != null);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(final @NotNull AnActionEvent e) {
        if (e.getProject()==null) {
            return;
        }
        final GitlabProjectService service = GitlabProjectService.getInstance(e.getProject());
        // Calls setRepo only on a real change. If no repo is current, service.getRepo() is null
        // and equals returns false, so the repo is set.
        if (!repo.equals(service.getRepo())) {
            service.setRepo(repo);
        }
    }
}
