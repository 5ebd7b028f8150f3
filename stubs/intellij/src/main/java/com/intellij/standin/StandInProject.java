// Part of the stand-in of the IntelliJ Platform API (host side): a project opened on a folder, with its services, tool windows, listeners and window parts.
package com.intellij.standin;

import com.intellij.notification.*;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.*;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import java.awt.*;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.jetbrains.annotations.*;

public final class StandInProject implements Project {
  private static final Logger LOG = Logger.getInstance(StandInProject.class);
  private final StandInApplication app;
  private final String name;
  private final String basePath;
  private final ServiceContainer services;
  private volatile boolean disposed;
  final Map<String, StandInToolWindow> toolWindows = new LinkedHashMap<>();
  final List<ToolWindowManagerListener> listeners = new ArrayList<>();
  final ToolWindowManager toolWindowManager = new ToolWindowManager() {
    @Override
    public @Nullable ToolWindow getToolWindow(@NotNull String id) {
      return toolWindows.get(id);
    }
  };
  final Box notifications = Box.createVerticalBox();
  final JLabel status = new JLabel(" ");
  JFrame frame;

  StandInProject(Path folder, StandInApplication app) {
    this.app = app;
    Path dir = folder.toAbsolutePath().normalize();
    name = dir.getFileName() != null ? dir.getFileName().toString() : dir.toString();
    basePath = dir.toString();
    services = new ServiceContainer(this, StateStore.configDir().resolve("projects").resolve(name));
    services.put(ToolWindowManager.class, toolWindowManager);
    app.plugin.projectServices.forEach(s -> services.register(ServiceContainer.load(s)));
    app.plugin.toolWindows.forEach(def -> toolWindows.put(def.id(), new StandInToolWindow(this, def)));
    List<Object> all = new ArrayList<>(app.listeners);
    for (PluginXml.ListenerDef l : app.plugin.listeners) {
      if (l.perProject()) all.add(ServiceContainer.instantiate(ServiceContainer.load(l.className()), this));
    }
    for (Object listener : all) {
      // Only ToolWindowManagerListener listeners are kept and the rest are just logged; IntelliJ
      // delivers listeners of any topic declared in plugin.xml.
      if (listener instanceof ToolWindowManagerListener l) listeners.add(l);
      else LOG.warn("stand-in: listener of a topic the stand-in never publishes: " + listener.getClass().getName());
    }
  }

  /** The project's window, if the host opened one. */
  public static @Nullable JFrame frameOf(@Nullable Project project) {
    return project instanceof StandInProject p ? p.frame : null;
  }

  @Override
  public <T> T getService(@NotNull Class<T> serviceClass) {
    return services.get(serviceClass);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public @NotNull String getName() {
    return name;
  }

  /**
   * Always a native absolute path here, with backslashes on Windows; IntelliJ's
   * Project.getBasePath is nullable and system-independent.
   */
  @Override
  public @NotNull String getBasePath() {
    return basePath;
  }

  /** Adds the notification to the window's notification area, its actions as buttons, until it expires. */
  public void showNotification(@NotNull Notification notification) {
    Actions.edt(() -> {
      JPanel panel = new JPanel(new BorderLayout(8, 0));
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),
          BorderFactory.createEmptyBorder(4, 8, 4, 8)));
      Color color = notification.getType() == NotificationType.ERROR ? new Color(0xC62828)
          : notification.getType() == NotificationType.WARNING ? new Color(0xB26A00) : new Color(0x2E7D32);
      JLabel text = new JLabel("<html><b>" + notification.getTitle() + "</b> " + notification.getContent() + "</html>",
          notification.getIcon(), JLabel.LEFT);
      text.setBorder(BorderFactory.createMatteBorder(0, 4, 0, 0, color));
      panel.add(text, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
      for (AnAction action : notification.getActions()) {
        JButton button = new JButton(action.getTemplatePresentation().getText());
        button.addActionListener(e -> Actions.perform(action, AnActionEvent.createFromDataContext("Notification",
            action.getTemplatePresentation().clone(), Actions.dataContext(button))));
        buttons.add(button);
      }
      JButton close = new JButton("\u00D7");
      close.setToolTipText("Close");
      close.addActionListener(e -> notification.expire());
      buttons.add(close);
      panel.add(buttons, BorderLayout.EAST);
      notification.whenExpired(() -> Actions.edt(() -> {
        notifications.remove(panel);
        notifications.revalidate();
        notifications.repaint();
      }));
      if (!notification.isExpired()) notifications.add(panel);
      notifications.revalidate();
    });
  }

  /** Shows a line in the window's status bar. */
  public void setStatus(@NotNull String text) {
    Actions.edt(() -> status.setText(text.isEmpty() ? " " : text));
  }

  /** Disposes the project's services (saving persisted state) and closes its window. */
  public void dispose() {
    if (disposed) return;
    services.dispose();
    disposed = true;
    app.projects.remove(this);
    if (frame != null) Actions.edt(frame::dispose);
  }
}
