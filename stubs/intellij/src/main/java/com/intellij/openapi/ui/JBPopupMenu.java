// Stand-in of the IntelliJ Platform API: shows a popup menu where the mouse was pressed.
package com.intellij.openapi.ui;

import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import org.jetbrains.annotations.NotNull;

public class JBPopupMenu extends JPopupMenu {
  public static void showByEvent(@NotNull MouseEvent e, @NotNull JPopupMenu menu) {
    menu.show(e.getComponent(), e.getX(), e.getY());
  }
}
