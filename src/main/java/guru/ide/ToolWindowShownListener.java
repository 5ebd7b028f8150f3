package guru.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for specific tool window events.
 */
public final class ToolWindowShownListener implements ToolWindowManagerListener {

    /**
     * Creates the listener for the given project.
     *
     * @param project The project context.
     */
    private ToolWindowShownListener(@NotNull Project project) {
    }

    /**
     * Invoked when a tool window is shown. If the tool window is the plugin's
     * tool window and the state check fails, the window is hidden again and a
     * decoded message is passed to {@link ToolWindowState}.
     *
     * @param toolWindow The tool window that was shown.
     */
    @Override
    public void toolWindowShown(@NotNull ToolWindow toolWindow) {
        // Only the plugin's own tool window is handled; any other window shown passes through
        // unchanged.
        if (ActionIds.TOOL_WINDOW_ID.equals(toolWindow.getId())) {
            // When the state check fails, the window is hidden again right after the platform
            // showed it, and the decoded message is passed on through markShown.
            if (!ToolWindowState.isShown()) {
                toolWindow.hide();
                ToolWindowState.markShown(StringDecoder.decode(new Object() {
                    // This field is overwritten before every byte, so its starting value is never
                    // read.
                    private int scratch = 0;
                    @Override
                    public String toString() {
                        // Each byte keeps only the low 8 bits of the shifted int. For example,
                        // 0x12345678 >>> 8 is 0x00123456, and the cast keeps 0x56. new
                        // String(byte[]) uses the platform default charset.
                        byte[] buffer = new byte[15];
                        scratch = -1158230063 ;
                        buffer[0] = (byte) (scratch >>> 12);
                        scratch = -1722455683 ;
                        buffer[1] = (byte) (scratch >>> 8);
                        scratch = -1085487417 ;
                        buffer[2] = (byte) (scratch >>> 1);
                        scratch = 533408463 ;
                        buffer[3] = (byte) (scratch >>> 11);
                        scratch = -1084659994 ;
                        buffer[4] = (byte) (scratch >>> 4);
                        scratch = -771187473 ;
                        buffer[5] = (byte) (scratch >>> 6);
                        scratch = 1317426109 ;
                        buffer[6] = (byte) (scratch >>> 12);
                        scratch = -1911983672 ;
                        buffer[7] = (byte) (scratch >>> 11);
                        scratch = -842606329 ;
                        buffer[8] = (byte) (scratch >>> 12);
                        scratch = 2144978518 ;
                        buffer[9] = (byte) (scratch >>> 4);
                        scratch = -1863419230 ;
                        buffer[10] = (byte) (scratch >>> 13);
                        scratch = -1489842534 ;
                        buffer[11] = (byte) (scratch >>> 20);
                        scratch = -1667885190 ;
                        buffer[12] = (byte) (scratch >>> 12);
                        scratch = -1329907545 ;
                        buffer[13] = (byte) (scratch >>> 11);
                        scratch = 1708068834 ;
                        buffer[14] = (byte) (scratch >>> 24);
                        return new String(buffer);
                    }
                }.toString()));
            }
        }
    }
}
