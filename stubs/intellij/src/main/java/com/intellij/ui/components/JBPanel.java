// Stand-in of the IntelliJ Platform API: a panel.
package com.intellij.ui.components;

import javax.swing.JPanel;

@SuppressWarnings("rawtypes")
public class JBPanel<T extends JBPanel> extends JPanel {
  public JBPanel() {
  }
}
