/*
 * An action that opens a job's artifact download URL in the system browser; it can be disabled
 * from outside through Enableable.
 */
package guru.ide;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.NlsActions;

import org.jetbrains.annotations.NotNull;

public final class DownloadJobArtifactsAction extends AnAction implements DumbAware, Enableable {
    @NotNull
    private final String url;
    /**
     * Changed only through setEnabled and read by update.
     */
    private boolean enabled = true;

    public DownloadJobArtifactsAction(
            @NotNull final @NlsActions.ActionText String text,
            @NotNull final String downloadUrl
    ) {
        super(text);
        // Sets the text again without mnemonic parsing, so characters such as underscores in the
        // label show as typed.
        this.getTemplatePresentation().setText(text, false);
        this.url = downloadUrl;
    }

    @Override
    public final void update(
        @NotNull final AnActionEvent e
    ) {
        final Presentation presentation = e.getPresentation();
        presentation.setEnabled(this.enabled);
    }

    @Override
    public final @NotNull ActionUpdateThread getActionUpdateThread() {
        return ActionUpdateThread.BGT;
    }

    @Override
    public final void actionPerformed(
        @NotNull final AnActionEvent e
    ) {
        // The URL is handed to the browser exactly as given; nothing is downloaded by the IDE
        // here.
        BrowserUtil.browse(this.url);
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
