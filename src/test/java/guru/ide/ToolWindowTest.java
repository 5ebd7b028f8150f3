package guru.ide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.standin.StandInIde;
import java.util.List;
import javax.swing.JFrame;
import org.junit.jupiter.api.Test;

/** The tool window as the start opens it. */
class ToolWindowTest extends StandInTest {

    @Test
    void theFactoryFillsTheOverviewTabAndTheTitleActions() {
        ToolWindow toolWindow = StandInIde.createToolWindow(project);
        var contents = toolWindow.getContentManager().getContents();
        assertEquals(1, contents.length);
        assertEquals(ActionIds.GITLAB_TOOL_WINDOW, contents[0].getHelpId());
        var actions = StandInIde.titleActions(toolWindow);
        // The order is checked as well: settings first, then the question action.
        assertEquals(List.of(ShowSettingsAction.class, AskQuestionAction.class), actions.stream().map(Object::getClass).toList());
        // The question action opens a page in the browser, printed as a BROWSE line.
        perform(actions.get(1));
        assertTrue(printed().contains("BROWSE "));
    }

    @Test
    void theFirstShowingHidesTheToolWindowAndALaterOneStays() {
        // Clearing the marker makes this run count as the first showing.
        ToolWindowState.shownMarker = null;
        JFrame frame = StandInIde.openFrame(project, null);
        ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(ActionIds.TOOL_WINDOW_ID);
        until(() -> ToolWindowState.isShown());
        // Flushes the event queue once more so that the hide queued after marking has run before
        // the check.
        onEdt(() -> { });
        assertFalse(StandInIde.isVisible(toolWindow));
        toolWindow.show();
        onEdt(() -> { });
        // Once the first showing has been recorded, an explicit show keeps the window visible.
        assertTrue(StandInIde.isVisible(toolWindow));
        onEdt(frame::dispose);
    }
}
