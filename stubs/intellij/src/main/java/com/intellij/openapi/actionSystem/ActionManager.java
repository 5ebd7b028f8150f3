// Stand-in of the IntelliJ Platform API: the actions registered by id (from plugin.xml) and popup menus built from groups.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.standin.Actions;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JPopupMenu;
import org.jetbrains.annotations.*;

@Service
public final class ActionManager {
  private final Map<String, AnAction> actions = new ConcurrentHashMap<>();

  public static @NotNull ActionManager getInstance() {
    return ApplicationManager.getApplication().getService(ActionManager.class);
  }

  public @Nullable AnAction getAction(@NotNull String id) {
    return actions.get(id);
  }

  public void registerAction(@NotNull String actionId, @NotNull AnAction action) {
    // A repeated id replaces the earlier action here; the platform reports the id as taken and
    // keeps the first action.
    actions.put(actionId, action);
  }

  public @NotNull ActionPopupMenu createActionPopupMenu(@NotNull String place, @NotNull ActionGroup group) {
    JPopupMenu menu = Actions.popup(group, place);
    return () -> menu;
  }
}
