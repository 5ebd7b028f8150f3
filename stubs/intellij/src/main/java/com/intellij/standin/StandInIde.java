// Stand-in of the IntelliJ Platform API: the host's start: reads the plug-in's plugin.xml, opens a project folder in a window with the plug-in's tool window, its actions in a menu and a file as the open editor.
package com.intellij.standin;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.diagnostic.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.PsiFile;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import javax.swing.*;
import javax.swing.event.*;
import org.jetbrains.annotations.*;

public final class StandInIde {
  /** Arguments: the project folder, and optionally a file to show as the open editor. */
  public static void main(String[] args) {
    if (args.length < 1) {
      System.err.println("Usage: StandInIde <project folder> [file to open]");
      System.exit(2);
    }
    createApplication();
    Runtime.getRuntime().addShutdownHook(new Thread(StandInIde::dispose));
    JFrame frame = openFrame(openProject(Path.of(args[0])), args.length > 1 ? Path.of(args[1]) : null);
    SwingUtilities.invokeLater(() -> frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
  }

  /** Creates the application from the META-INF/plugin.xml on the classpath. */
  public static @NotNull StandInApplication createApplication() {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    URL url = (loader != null ? loader : StandInIde.class.getClassLoader()).getResource("META-INF/plugin.xml");
    if (url == null) throw new IllegalStateException("META-INF/plugin.xml is not on the classpath");
    return createApplication(url);
  }

  /** Creates the application from the given plugin.xml (disposing an earlier one). */
  public static @NotNull StandInApplication createApplication(@NotNull URL pluginXml) {
    return StandInApplication.start(PluginXml.read(pluginXml));
  }

  /** Opens a project on the folder: its name and base path come from it. */
  public static @NotNull StandInProject openProject(@NotNull Path folder) {
    StandInApplication app = StandInApplication.current();
    StandInProject project = new StandInProject(folder, app);
    app.projects.add(project);
    return project;
  }

  /** The project's first declared tool window, filled by its factory (not yet shown). */
  public static @NotNull ToolWindow createToolWindow(@NotNull Project project) {
    StandInToolWindow toolWindow = ((StandInProject) project).toolWindows.values().stream().findFirst()
        .orElseThrow(() -> new IllegalStateException("plugin.xml declares no toolWindow"));
    onEdt(() -> {
      toolWindow.createContent();
      return null;
    });
    return toolWindow;
  }

  /** Opens the project's window (menus, tool windows shown, file as the open editor if given). */
  public static @NotNull JFrame openFrame(@NotNull Project project, @Nullable Path file) {
    String text;
    try {
      text = file == null ? null : Files.readString(file);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return onEdt(() -> buildFrame((StandInProject) project, file == null ? null : new Editor(project, file.getFileName().toString(), text)));
  }

  /** Whether the tool window shows in its project's window. */
  public static boolean isVisible(@NotNull ToolWindow toolWindow) {
    return ((StandInToolWindow) toolWindow).isVisible();
  }

  /** The actions in the tool window's title bar. */
  public static @NotNull List<AnAction> titleActions(@NotNull ToolWindow toolWindow) {
    return onEdt(((StandInToolWindow) toolWindow)::titleActions);
  }

  /** Disposes the projects and the application (saving persisted state). */
  public static void dispose() {
    StandInApplication app = StandInApplication.currentOrNull();
    if (app != null) app.dispose();
  }

  private static JFrame buildFrame(StandInProject project, @Nullable Editor editor) {
    StandInApplication app = StandInApplication.current();
    JFrame frame = new JFrame(project.getName() + (app.plugin.name.isEmpty() ? "" : " - " + app.plugin.name));
    ProjectPanel root = new ProjectPanel(project);
    JPanel tools = new JPanel(new GridLayout(1, 0));
    project.toolWindows.values().forEach(toolWindow -> tools.add(toolWindow.component));
    Component center = tools;
    if (editor != null) {
      JScrollPane editorPane = new JScrollPane(editor);
      // Only the first tool window's anchor places the whole tool area, and any anchor but bottom
      // or left puts it on the right; IntelliJ docks each tool window at its own anchor.
      String anchor = project.toolWindows.values().stream().map(t -> t.def.anchor()).findFirst().orElse("");
      JSplitPane split = anchor.equals("bottom") ? new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorPane, tools)
          : anchor.equals("left") ? new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tools, editorPane)
          : new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorPane, tools);
      split.setResizeWeight(0.4);
      center = split;
    }
    root.add(center, BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout());
    south.add(project.notifications, BorderLayout.NORTH);
    project.status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    south.add(project.status, BorderLayout.SOUTH);
    root.add(south, BorderLayout.SOUTH);
    frame.setContentPane(root);
    frame.setJMenuBar(menuBar(app, project, frame, editor));
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
    frame.setSize(1100, 750);
    frame.setLocationRelativeTo(null);
    project.frame = frame;
    frame.setVisible(true);
    project.toolWindows.values().forEach(StandInToolWindow::show);
    return frame;
  }

  private static JMenuBar menuBar(StandInApplication app, StandInProject project, JFrame frame, @Nullable Editor editor) {
    JMenuBar bar = new JMenuBar();
    JMenu actions = new JMenu("Actions");
    actions.addMenuListener(new MenuListener() {
      @Override
      public void menuSelected(MenuEvent e) {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        Component source = focus != null && SwingUtilities.isDescendingFrom(focus, frame) ? focus
            : editor != null ? editor : frame.getContentPane();
        actions.removeAll();
        Actions.fill(actions, app.mainMenu, Actions.dataContext(source), "MainMenu");
      }

      @Override
      public void menuDeselected(MenuEvent e) {
      }

      @Override
      public void menuCanceled(MenuEvent e) {
      }
    });
    bar.add(actions);
    JMenu view = new JMenu("View");
    for (StandInToolWindow toolWindow : project.toolWindows.values()) {
      JMenuItem item = new JMenuItem(toolWindow.getId());
      item.addActionListener(e -> toolWindow.show());
      view.add(item);
    }
    bar.add(view);
    if (app.plugin.errorHandler != null) {
      JMenu help = new JMenu("Help");
      JMenuItem report = new JMenuItem("Report error\u2026");
      report.addActionListener(e -> {
        ErrorReportSubmitter submitter = (ErrorReportSubmitter) ServiceContainer.instantiate(ServiceContainer.load(app.plugin.errorHandler), null);
        // The submitter gets a made-up exception and null additional info, not errors the plug-in
        // has logged as in IntelliJ's error dialog.
        RuntimeException sample = new RuntimeException("Sample error reported from the stand-in host");
        submitter.submit(new IdeaLoggingEvent[] {new IdeaLoggingEvent(sample.getMessage(), sample)}, null, frame, info -> { });
      });
      help.add(report);
      bar.add(help);
    }
    return bar;
  }

  private static <T> T onEdt(Supplier<T> supplier) {
    if (SwingUtilities.isEventDispatchThread()) return supplier.get();
    AtomicReference<T> result = new AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> result.set(supplier.get()));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
    }
    return result.get();
  }

  /** The open editor: the file's text, read-only; it gives actions the file and the project, and shows EditorPopupMenu on right click. */
  private static final class Editor extends JTextArea implements DataProvider {
    private final Project project;
    private final PsiFile file;

    Editor(Project project, String name, String text) {
      super(text);
      this.project = project;
      setEditable(false);
      setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
      file = new PsiFile() {
        @Override
        public @NotNull String getName() {
          return name;
        }

        @Override
        public String getText() {
          return text;
        }
      };
      if (ActionManager.getInstance().getAction("EditorPopupMenu") instanceof ActionGroup group) {
        setComponentPopupMenu(Actions.popup(group, "EditorPopup"));
      }
    }

    /**
     * Only PSI_FILE and PROJECT are answered, null for every other key; an IntelliJ editor also
     * supplies keys such as EDITOR and VIRTUAL_FILE.
     */
    @Override
    public @Nullable Object getData(@NotNull String dataId) {
      return CommonDataKeys.PSI_FILE.getName().equals(dataId) ? file
          : CommonDataKeys.PROJECT.getName().equals(dataId) ? project : null;
    }
  }
}
