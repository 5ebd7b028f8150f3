// Stand-in of the IntelliJ Platform API: a button drawn as a link.
package com.intellij.ui.components;

import java.awt.*;
import javax.swing.JButton;

public class ActionLink extends JButton {
  public ActionLink() {
    setBorderPainted(false);
    setContentAreaFilled(false);
    setForeground(new Color(0x2470B3));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
}
