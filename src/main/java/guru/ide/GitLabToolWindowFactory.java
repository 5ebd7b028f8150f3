/*
 * Fills a project's tool window when the platform asks for its content. It first registers closure
 * tracking through ToolWindowState. It then builds the content with ToolWindowContentBuilder and
 * registers it as a tab through ToolWindowUtil, using a decoded title, the GITLAB_TOOL_WINDOW id
 * and the build icon. Finally it places the registered settings and ask-question actions in the
 * window's title bar.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GitLabToolWindowFactory implements DumbAware, ToolWindowFactory {
    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        // Runs before the tab is registered, so the closure observer is attached to the tool
        // window before the tab below exists.
        ToolWindowState.getInstance(project).observeTabClosure(toolWindow);
        // configure() is called on the builder before build(). The title passed to registerTab
        // comes from StringDecoder.decode over a 27-byte array built the same way as the action
        // strings, and the two booleans are passed through to registerTab as they are.
        ToolWindowUtil.registerTab(toolWindow, new ToolWindowContentBuilder(toolWindow, project).configure().build(), StringDecoder.decode(new Object() {
            private int value = 0;

            @Override
            public String toString() {
                byte[] bytes = new byte[27];
                value = 529583328;
                bytes[0] = (byte) (value >>> 1);
                value = -1540973990;
                bytes[1] = (byte) (value >>> 12);
                value = -1651248927;
                bytes[2] = (byte) (value >>> 1);
                value = -1818134957;
                bytes[3] = (byte) (value >>> 4);
                value = 1300972107;
                bytes[4] = (byte) (value >>> 21);
                value = 509205084;
                bytes[5] = (byte) (value >>> 6);
                value = -1379460624;
                bytes[6] = (byte) (value >>> 21);
                value = -1786356032;
                bytes[7] = (byte) (value >>> 12);
                value = -742451398;
                bytes[8] = (byte) (value >>> 7);
                value = 1076456317;
                bytes[9] = (byte) (value >>> 3);
                value = 8510460;
                bytes[10] = (byte) (value >>> 10);
                value = -733112330;
                bytes[11] = (byte) (value >>> 10);
                value = -930664954;
                bytes[12] = (byte) (value >>> 12);
                value = -1955402389;
                bytes[13] = (byte) (value >>> 9);
                value = -34789769;
                bytes[14] = (byte) (value >>> 13);
                value = -1777550744;
                bytes[15] = (byte) (value >>> 13);
                value = 787188322;
                bytes[16] = (byte) (value >>> 21);
                value = -562650765;
                bytes[17] = (byte) (value >>> 3);
                value = -848001086;
                bytes[18] = (byte) (value >>> 16);
                value = 925942946;
                bytes[19] = (byte) (value >>> 15);
                value = 742786975;
                bytes[20] = (byte) (value >>> 21);
                value = 919964575;
                bytes[21] = (byte) (value >>> 6);
                value = 1936982995;
                bytes[22] = (byte) (value >>> 16);
                value = -777738694;
                bytes[23] = (byte) (value >>> 18);
                value = 993684025;
                bytes[24] = (byte) (value >>> 15);
                value = -422007546;
                bytes[25] = (byte) (value >>> 17);
                value = 427723033;
                bytes[26] = (byte) (value >>> 22);
                return new String(bytes);
            }
        }.toString()), ActionIds.GITLAB_TOOL_WINDOW, false, true, AllIcons.Toolwindows.ToolWindowBuild);

        // Passes an unmodifiable list holding the settings action first and the ask-question
        // action second. Both are the shared registered instances, not new objects.
        toolWindow.setTitleActions(List.of(ShowSettingsAction.getRegisteredAction(), AskQuestionAction.getInstance()));
    }

    /**
     * Sets the same two registered title actions, settings then ask-question, on the given tool
     * window.
     */
    private static void setTitleActions(@NotNull ToolWindow toolWindow) {
        toolWindow.setTitleActions(List.of(ShowSettingsAction.getRegisteredAction(), AskQuestionAction.getInstance()));
    }
}
