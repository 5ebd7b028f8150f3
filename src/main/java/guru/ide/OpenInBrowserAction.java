/*
 * Action that opens one fixed URL in the browser, built only through ofUrl. A null URL hides the
 * action, and the visibility check runs on a background thread.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens a URL, such as a pipeline's page, in the browser. Without a URL the action is hidden.
 */
public final class OpenInBrowserAction extends AnAction implements DumbAware {
    @Nullable
    private final String url;

    private OpenInBrowserAction(@Nullable String url) {
        super(StringDecoder.decode("browser.open.text"), StringDecoder.decode("browser.open.description"), AllIcons.Actions.Share);
        this.url = url;
    }

    public static @NotNull OpenInBrowserAction ofUrl(@Nullable String url) {
        return new OpenInBrowserAction(url);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Visibility depends on nothing but url, so the action appears exactly when a URL was
        // given.
        e.getPresentation().setVisible(url != null);
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
        // Background updates are enough because update reads only a final field.
        return ActionUpdateThread.BGT;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // Update only hides the action, so this check keeps a null url from reaching browse.
        if (url != null) {
            BrowserUtil.browse(url);
        }
    }
}
