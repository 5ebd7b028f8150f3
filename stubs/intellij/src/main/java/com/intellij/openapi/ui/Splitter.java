// Stand-in of the IntelliJ Platform API: a panel that puts its components side by side (or, vertical, one above the other).
package com.intellij.openapi.ui;

import java.awt.GridLayout;
import javax.swing.JPanel;

public class Splitter extends JPanel {
  public Splitter(boolean vertical) {
    super(vertical ? new GridLayout(0, 1) : new GridLayout(1, 0));
  }
}
