/*
 * Provides a toolbar combo box that shows the project's current repo and opens a popup to switch
 * repo, manage repos or change account. createComboBoxButton sets the initial text from
 * GitlabProjectService and registers an observer for REPO_CHANGED and ACCOUNT_CHANGED that
 * rewrites the same Presentation later. createPopupActionGroup rebuilds the whole menu from
 * service.getRepos() every time it opens, so newly added repos appear without any extra wiring.
 * The enabled flag, written through Enableable.setEnabled, is applied on each update.
 */
package guru.ide;

import static guru.ide.GitlabProjectService.EventType.ACCOUNT_CHANGED;
import static guru.ide.GitlabProjectService.EventType.REPO_CHANGED;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import guru.ide.gitlab.dto.Repo;

import java.util.List;
import java.util.UUID;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChooseRepoComboAction extends ComboBoxAction implements DumbAware, Enableable {
    /**
     * Starts true. It is written only by setEnabled and read only by update.
     */
    private boolean enabled = true;
    private @NotNull final Project project;
    private @NotNull final String description;

    public ChooseRepoComboAction(final @NotNull Project project, final @NotNull String description) {
        this.project = project;
        this.description = description;
    }

    @Override
    public void update(final @NotNull AnActionEvent e) {
        // Reflects only the externally set flag and ignores the event's project, since the combo
        // is built for one fixed project.
        e.getPresentation().setEnabled(enabled);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    protected @NotNull ComboBoxButton createComboBoxButton(@NotNull final Presentation presentation) {
        final GitlabProjectService service = GitlabProjectService.getInstance(project);
        presentation.setText(getProjectLabel(service.getRepo(), service.isShowUrl()), false);
        presentation.setDescription(description);
        // Each created button registers its own observer under a fresh UUID, so two buttons never
        // share a key. The lambda updates the Presentation captured here, and the visible text
        // follows repo or account changes.
        service.registerObserver(List.of(REPO_CHANGED, ACCOUNT_CHANGED), UUID.randomUUID(), (state) -> {
            presentation.setText(getProjectLabel(state.getRepo(), state.isShowUrl()), false);
        });
        return super.createComboBoxButton(presentation);
    }

    @Override
    protected @NotNull DefaultActionGroup createPopupActionGroup(final @NotNull JComponent button, final @NotNull DataContext dataContext) {
        final GitlabProjectService service = GitlabProjectService.getInstance(project);
        final DefaultActionGroup group = new DefaultActionGroup();

        // Adds one entry per repo in the order getRepos returns them. showUrl is read when the
        // popup opens, so a change takes effect on the next opening.
        service.getRepos().forEach(repo -> group.add(new ChooseRepoAction(repo, service.isShowUrl())));
        
        group.addSeparator();
        
        // After the separator come the shared manage action and then one account entry per
        // distinct server.
        group.add(ManageReposAction.getInstance());
        // distinct() relies on the server objects' equals. For example, three repos on two
        // equal-by-equals servers yield two ChangeAccountAction entries.
        service.getRepos().stream()
                .map(Repo::toServer)
                .distinct()
                .forEach(server -> group.add(new ChangeAccountAction(server, service.isShowUrl())));

        return group;
    }

    /**
     * Builds the combo text. With no current repo it returns the decoded 14-byte text. Otherwise
     * it returns the repo's URL label, wrapped through decode when showUrl is true.
     */
    private @NotNull String getProjectLabel(@Nullable Repo repo, boolean showUrl) {
        if (repo == null) {
            return StringDecoder.decode(new Object() {
                private int seed = 0;

                @Override
                public final String toString() {
                    // Uses the same per-byte scheme as the other texts: each index from 0 to 13 is
                    // set once from bits of the constant assigned just before it.
                    byte[] bytes = new byte[14];
                    seed = 920988376;
                    bytes[0] = (byte) (seed >>> 17);
                    seed = -861013501;
                    bytes[1] = (byte) (seed >>> 21);
                    seed = 968936672;
                    bytes[2] = (byte) (seed >>> 1);
                    seed = -1864418172;
                    bytes[3] = (byte) (seed >>> 17);
                    seed = 915885430;
                    bytes[4] = (byte) (seed >>> 15);
                    seed = 1815329693;
                    bytes[5] = (byte) (seed >>> 21);
                    seed = 1823652565;
                    bytes[6] = (byte) (seed >>> 24);
                    seed = -620067868;
                    bytes[7] = (byte) (seed >>> 22);
                    seed = 1390655049;
                    bytes[8] = (byte) (seed >>> 20);
                    seed = -1298714232;
                    bytes[9] = (byte) (seed >>> 23);
                    seed = 766204120;
                    bytes[10] = (byte) (seed >>> 21);
                    seed = -62185022;
                    bytes[11] = (byte) (seed >>> 2);
                    seed = 2094929732;
                    bytes[12] = (byte) (seed >>> 4);
                    seed = 1375343560;
                    bytes[13] = (byte) (seed >>> 3);
                    return new String(bytes);
                }
            }.toString());
        } else {
            final String projectUrlLabel = repo.getProjectUrlLabel(showUrl);
            // With showUrl, the URL label is passed to StringDecoder.decode with an 8-byte text
            // whose first five seeds match the no-repo text. Without it, the label is shown as
            // returned.
            return showUrl ? StringDecoder.decode(new Object() {
                private int seed = 0;

                @Override
                public final String toString() {
                    byte[] bytes = new byte[8];
                    seed = 920988376;
                    bytes[0] = (byte) (seed >>> 17);
                    seed = -861013501;
                    bytes[1] = (byte) (seed >>> 21);
                    seed = 968936672;
                    bytes[2] = (byte) (seed >>> 1);
                    seed = -1864418172;
                    bytes[3] = (byte) (seed >>> 17);
                    seed = 915885430;
                    bytes[4] = (byte) (seed >>> 15);
                    seed = 1844689821;
                    bytes[5] = (byte) (seed >>> 21);
                    seed = 1857206997;
                    bytes[6] = (byte) (seed >>> 24);
                    seed = -649427996;
                    bytes[7] = (byte) (seed >>> 22);
                    return new String(bytes);
                }
            }.toString(), projectUrlLabel) : projectUrlLabel;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
