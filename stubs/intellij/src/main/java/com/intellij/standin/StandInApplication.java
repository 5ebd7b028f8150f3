// Part of the stand-in of the IntelliJ Platform API (host side): the application: services, threads and the registrations of plugin.xml.
package com.intellij.standin;

import com.intellij.notification.*;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.application.*;
import com.intellij.openapi.util.IconLoader;
import java.util.*;
import java.util.concurrent.*;
import javax.swing.SwingUtilities;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

public final class StandInApplication implements Application {
  private static StandInApplication current;
  final PluginXml plugin;
  final DefaultActionGroup mainMenu = new DefaultActionGroup();
  final List<Object> fileTypes = new ArrayList<>();
  final List<Object> listeners = new ArrayList<>();
  final List<StandInProject> projects = new CopyOnWriteArrayList<>();
  private final ServiceContainer services = new ServiceContainer(null, StateStore.configDir());
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "stand-in pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  private StandInApplication(PluginXml plugin) {
    this.plugin = plugin;
  }

  /** The current application; a bare one (no plug-in) if the host has created none. */
  public static synchronized @NotNull StandInApplication current() {
    if (current == null) current = new StandInApplication(new PluginXml());
    return current;
  }

  static synchronized StandInApplication currentOrNull() {
    return current;
  }

  /** Makes an application of the plug-in current and registers what its plugin.xml declares. */
  static StandInApplication start(PluginXml plugin) {
    StandInApplication old = currentOrNull();
    if (old != null) old.dispose();
    StandInApplication app = new StandInApplication(plugin);
    synchronized (StandInApplication.class) {
      current = app;
    }
    plugin.appServices.forEach(name -> app.services.register(ServiceContainer.load(name)));
    plugin.notificationGroups.forEach(id -> NotificationGroupManager.getInstance().registerNotificationGroup(new NotificationGroup(id)));
    for (Element e : plugin.actions) app.registerAction(e, app.mainMenu);
    for (String[] fileType : plugin.fileTypes) {
      try {
        Class<?> type = ServiceContainer.load(fileType[0]);
        app.fileTypes.add(fileType[1].isEmpty() ? ServiceContainer.instantiate(type, null) : type.getField(fileType[1]).get(null));
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot load file type " + fileType[0], e);
      }
    }
    for (PluginXml.ListenerDef l : plugin.listeners) {
      if (!l.perProject()) app.listeners.add(ServiceContainer.instantiate(ServiceContainer.load(l.className()), null));
    }
    return app;
  }

  /** Registers an <action> or <group> element (with its children and add-to-group entries) and adds it to the parent. */
  private void registerAction(Element e, DefaultActionGroup parent) {
    ActionManager manager = ActionManager.getInstance();
    boolean group = e.getTagName().equals("group");
    if (!group && !e.getTagName().equals("action")) return;
    AnAction action = e.hasAttribute("class") ? (AnAction) ServiceContainer.instantiate(ServiceContainer.load(e.getAttribute("class")), null)
        : group ? new DefaultActionGroup() : null;
    if (action == null) throw new IllegalStateException("plugin.xml: <action> without class");
    if (e.hasAttribute("text")) action.getTemplatePresentation().setText(e.getAttribute("text"));
    if (e.hasAttribute("description")) action.getTemplatePresentation().setDescription(e.getAttribute("description"));
    if (e.hasAttribute("icon")) action.getTemplatePresentation().setIcon(IconLoader.findIcon(e.getAttribute("icon"), action.getClass().getClassLoader()));
    if (action instanceof ActionGroup g && e.hasAttribute("popup")) g.setPopup(Boolean.parseBoolean(e.getAttribute("popup")));
    if (e.hasAttribute("id")) manager.registerAction(e.getAttribute("id"), action);
    parent.add(action);
    for (Element child : PluginXml.children(e)) {
      switch (child.getTagName()) {
        case "add-to-group" -> {
          // The anchor and relative-to-action attributes are not read, so the action is always
          // appended to the group, whereas the IDE can put it first or before or after another
          // action.
          String groupId = child.getAttribute("group-id");
          if (!(manager.getAction(groupId) instanceof DefaultActionGroup)) manager.registerAction(groupId, new DefaultActionGroup());
          ((DefaultActionGroup) manager.getAction(groupId)).add(action);
        }
        case "action", "group" -> {
          if (action instanceof DefaultActionGroup g) registerAction(child, g);
        }
        case "separator" -> {
          if (action instanceof DefaultActionGroup g) g.addSeparator();
        }
        case "reference" -> {
          AnAction ref = manager.getAction(child.getAttribute("ref"));
          if (action instanceof DefaultActionGroup g && ref != null) g.add(ref);
        }
        default -> {
          // keyboard-shortcut and the like: the stand-in binds no keys
        }
      }
    }
  }

  @Override
  public <T> T getService(@NotNull Class<T> serviceClass) {
    return services.get(serviceClass);
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable) {
    // This is plain Swing invokeLater, so unlike the platform no modality state holds the runnable
    // back while a modal dialog is open.
    SwingUtilities.invokeLater(runnable);
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) {
    // The given modality state is ignored in the same way.
    SwingUtilities.invokeLater(runnable);
  }

  @Override
  public @NotNull Future<?> executeOnPooledThread(@NotNull Runnable action) {
    return pool.submit(action);
  }

  @Override
  public boolean isDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }

  /** Disposes the open projects, then the application's services (saving persisted state). */
  public void dispose() {
    projects.forEach(StandInProject::dispose);
    services.dispose();
    pool.shutdown();
    synchronized (StandInApplication.class) {
      if (current == this) current = null;
    }
  }
}
