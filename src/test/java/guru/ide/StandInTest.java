package guru.ide;

import static org.junit.jupiter.api.Assertions.fail;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.standin.Actions;
import com.intellij.standin.StandInIde;
import guru.ide.gitlab.dto.GitlabServer;
import guru.ide.gitlab.dto.Repo;
import guru.ide.stubs.gitlab.GitLabStandIn;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both hosts for a test: the GitLab stand-in loaded from its seed, and the IDE stand-in with the
 * plug-in from its plugin.xml on a fresh project, with its own config directory.
 */
abstract class StandInTest {
    @TempDir
    Path temp;
    GitLabStandIn gitlab;
    Project project;
    private static ByteArrayOutputStream out;
    private PrintStream stdout;

    @BeforeEach
    void startStandIns() throws Exception {
        System.setProperty("standin.config.dir", temp.resolve("config").toString());
        stdout = System.out;
        out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        gitlab = GitLabStandIn.start(0, Path.of("stubs/gitlab/seed.json"));
        StandInIde.createApplication();
        project = StandInIde.openProject(Files.createDirectories(temp.resolve("project")));
    }

    @AfterEach
    void stopStandIns() {
        StandInIde.dispose();
        gitlab.stop();
        System.setOut(stdout);
    }

    GitlabServer server() {
        return GitlabServer.of(gitlab.url());
    }

    /** Signs in with the seed's token and makes the project's repository the one at path. */
    Repo chooseRepo(String path) {
        TokenState.getInstance().setToken(server(), gitlab.token());
        Repo repo = new Repo(gitlab.url(), path);
        GitlabProjectService.getInstance(project).addRepos(List.of(repo));
        GitlabProjectService.getInstance(project).setRepo(repo);
        return repo;
    }

    /** The seed's pipeline with its jobs, as the details tab gets it. */
    ExtendedPipeline pipeline(Repo repo, long id) {
        var listed = PipelineRepository.getInstance().fetchAll(repo, null).stream().filter(p -> p.id == id).findFirst().orElseThrow();
        return PipelineRepository.getInstance().fetch(listed, false);
    }

    /** The tool window, created through its factory, with the tab of the pipeline opened by the router. */
    ToolWindow openDetails(ExtendedPipeline pipeline) {
        ToolWindow toolWindow = StandInIde.createToolWindow(project);
        onEdt(() -> ToolWindowRouter.routeToPipelineDetails(toolWindow, pipeline, project));
        return toolWindow;
    }

    /** The component of the tab with the help id, once the tab is there. */
    static Container tab(ToolWindow toolWindow, String helpId) {
        Container[] tab = new Container[1];
        until(() -> {
            for (var content : toolWindow.getContentManager().getContents()) {
                if (helpId.equals(content.getHelpId())) {
                    tab[0] = content.getComponent();
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Clicks the row that shows the text, as the mouse does: the nearest ancestor that listens. */
    static void clickRow(Container root, String text) {
        until(() -> all(root, JLabel.class).stream().anyMatch(l -> text.equals(l.getText())));
        Component row = all(root, JLabel.class).stream().filter(l -> text.equals(l.getText())).findFirst().orElseThrow();
        while (row.getMouseListeners().length == 0) {
            row = row.getParent();
        }
        Component target = row;
        onEdt(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
    }

    /** Updates and performs the action as a click in the project's window would. */
    void perform(AnAction action) {
        onEdt(() -> Actions.perform(action, AnActionEvent.createFromDataContext("test", null,
                id -> CommonDataKeys.PROJECT.getName().equals(id) ? project : null)));
    }

    /** What the stand-ins printed: BROWSE and NOTIFICATION lines among them. */
    String printed() {
        return out.toString();
    }

    /** Performs the action later on the event dispatch thread, for actions that open a modal dialog. */
    void performLater(AnAction action) {
        SwingUtilities.invokeLater(() -> Actions.perform(action, AnActionEvent.createFromDataContext("test", null,
                id -> CommonDataKeys.PROJECT.getName().equals(id) ? project : null)));
    }

    /** A showing dialog with the title (any title if null) that is none of the known ones, once it shows. */
    static JDialog dialog(String title, Window... known) {
        JDialog[] found = new JDialog[1];
        until(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog d && d.isShowing() && (title == null || title.equals(d.getTitle()))
                        && !Arrays.asList(known).contains(d)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The components of the type under root, in the order they are laid out. */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
            if (c instanceof Container container) {
                result.addAll(all(container, type));
            }
        }
        return result;
    }

    /** The button of the first toolbar action of the type under root, or null if there is none. */
    static JButton toolbarButton(Container root, Class<? extends AnAction> type) {
        for (ActionToolbarImpl toolbar : all(root, ActionToolbarImpl.class)) {
            int index = toolbar.getActions().stream().map(type::isInstance).toList().indexOf(true);
            if (index >= 0) {
                return (JButton) toolbar.getComponent(index);
            }
        }
        return null;
    }

    static JButton button(Container root, String text) {
        return all(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    static void click(JButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Clicks the dialog's button and waits for the dialog to close. */
    static void close(JDialog dialog, String button) {
        click(button(dialog, button));
        until(() -> !dialog.isShowing());
    }

    static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    static void onEdt(Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to 20 s for the condition, letting the event queue run. */
    static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            onEdt(() -> { });
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out; printed:\n" + out);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
