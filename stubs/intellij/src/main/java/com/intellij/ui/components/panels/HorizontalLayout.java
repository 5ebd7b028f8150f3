// Stand-in of the IntelliJ Platform API: lays components out in a row ("LEFT", "CENTER" and "RIGHT" groups), each filling the row's height unless aligned.
package com.intellij.ui.components.panels;

public final class HorizontalLayout extends AxisLayout {
  public HorizontalLayout(int gap) {
    this(gap, FILL);
  }

  public HorizontalLayout(int gap, int alignment) {
    super(true, gap, alignment, "RIGHT");
  }
}
