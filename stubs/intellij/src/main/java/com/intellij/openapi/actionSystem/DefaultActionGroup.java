// Stand-in of the IntelliJ Platform API: an action group whose children are added to it.
package com.intellij.openapi.actionSystem;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;
import org.jetbrains.annotations.*;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> children = new CopyOnWriteArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  public void add(@NotNull AnAction action) {
    // This stub adds duplicates and the group itself; the platform's group refuses both.
    children.add(action);
  }

  public void addAll(@NotNull AnAction... actions) {
    children.addAll(Arrays.asList(actions));
  }

  public void addSeparator() {
    add(new Separator());
  }

  public @NotNull AnAction @NotNull [] getChildActionsOrStubs() {
    return children.toArray(EMPTY_ARRAY);
  }

  @Override
  public @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    return getChildActionsOrStubs();
  }
}
