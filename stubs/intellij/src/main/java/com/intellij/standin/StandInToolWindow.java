// Part of the stand-in of the IntelliJ Platform API (host side): a tool window: a title bar (title and title actions) over its content tabs.
package com.intellij.standin;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.wm.*;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.content.ContentManager;
import java.awt.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.jetbrains.annotations.NotNull;

final class StandInToolWindow implements ToolWindow {
  private static final Logger LOG = Logger.getInstance(StandInToolWindow.class);
  final PluginXml.ToolWindowDef def;
  final JPanel component;
  private final StandInProject project;
  private final JPanel header = new JPanel(new BorderLayout());
  private final ContentManager contentManager = new ContentManager();
  private ActionToolbarImpl titleToolbar;
  private boolean contentCreated;

  StandInToolWindow(StandInProject project, PluginXml.ToolWindowDef def) {
    this.project = project;
    this.def = def;
    component = new ProjectPanel(project);
    JLabel title = new JLabel(def.id(), def.icon().isEmpty() ? null
        : IconLoader.findIcon(def.icon(), StandInToolWindow.class.getClassLoader()), JLabel.LEFT);
    title.setFont(title.getFont().deriveFont(Font.BOLD));
    header.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
    header.add(title, BorderLayout.WEST);
    component.add(header, BorderLayout.NORTH);
    component.add(contentManager.getComponent(), BorderLayout.CENTER);
    component.setVisible(false);
  }

  /** Has the factory fill the tool window, the first time only. */
  void createContent() {
    if (!contentCreated) {
      contentCreated = true;
      // Only createToolWindowContent is called, on a new factory per tool window; IntelliJ also
      // calls the factory's shouldBeAvailable and init before it registers the tool window.
      ToolWindowFactory factory = (ToolWindowFactory) ServiceContainer.instantiate(ServiceContainer.load(def.factoryClass()), null);
      factory.createToolWindowContent(project, this);
    }
  }

  @Override
  public @NotNull ContentManager getContentManager() {
    return contentManager;
  }

  @Override
  public @NotNull Project getProject() {
    return project;
  }

  @Override
  public @NotNull String getId() {
    return def.id();
  }

  @Override
  public void show() {
    Actions.edt(() -> {
      createContent();
      setVisible(true);
      for (ToolWindowManagerListener listener : project.listeners) {
        try {
          listener.toolWindowShown(this);
          listener.stateChanged(project.toolWindowManager);
        } catch (RuntimeException e) {
          LOG.warn("Tool window listener failed: " + listener.getClass().getName(), e);
        }
      }
    });
  }

  @Override
  public void hide() {
    Actions.edt(() -> {
      setVisible(false);
      project.listeners.forEach(listener -> listener.stateChanged(project.toolWindowManager));
    });
  }

  /** Shows or hides the tool window, and its area of the window when no tool window is left in it. */
  private void setVisible(boolean visible) {
    component.setVisible(visible);
    Container area = component.getParent();
    if (area != null) {
      area.setVisible(Arrays.stream(area.getComponents()).anyMatch(Component::isVisible));
      if (area.getParent() instanceof JSplitPane split && visible) split.setDividerLocation(0.4);
      if (area.getParent() != null) area.getParent().revalidate();
    }
  }

  public boolean isVisible() {
    return component.isVisible();
  }

  @NotNull List<AnAction> titleActions() {
    return titleToolbar == null ? List.of() : titleToolbar.getActions();
  }

  @Override
  public void setTitleActions(@NotNull List<? extends AnAction> actions) {
    DefaultActionGroup group = new DefaultActionGroup();
    actions.forEach(group::add);
    Actions.edt(() -> {
      if (titleToolbar != null) header.remove(titleToolbar);
      titleToolbar = new ActionToolbarImpl("ToolwindowTitle", group, true);
      titleToolbar.setTargetComponent(component);
      header.add(titleToolbar, BorderLayout.EAST);
      header.revalidate();
    });
  }
}
