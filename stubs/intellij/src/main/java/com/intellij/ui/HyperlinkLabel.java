// Stand-in of the IntelliJ Platform API: a label drawn as a link.
package com.intellij.ui;

import java.awt.Color;
import javax.swing.JLabel;

public class HyperlinkLabel extends JLabel {
  public HyperlinkLabel() {
    setForeground(new Color(0x2470B3));
  }
}
