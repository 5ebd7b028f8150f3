// Stand-in of the IntelliJ Platform API: an action holding child actions; a popup group opens them as a submenu.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import org.jetbrains.annotations.*;

public abstract class ActionGroup extends AnAction {
  private boolean popup;

  public ActionGroup() {
  }

  public ActionGroup(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  public abstract @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e);

  public boolean isPopup() {
    return popup;
  }

  public void setPopup(boolean popup) {
    this.popup = popup;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
