// Stand-in of the IntelliJ Platform API: a popup menu of an action group.
package com.intellij.openapi.actionSystem;

import javax.swing.JPopupMenu;
import org.jetbrains.annotations.NotNull;

public interface ActionPopupMenu {
  @NotNull JPopupMenu getComponent();
}
