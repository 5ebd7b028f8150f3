// Stand-in of the IntelliJ Platform API: lays components out in a column ("TOP", "CENTER" and "BOTTOM" groups), each filling the width unless aligned.
package com.intellij.ui.components.panels;

public final class VerticalLayout extends AxisLayout {
  public VerticalLayout(int gap) {
    this(gap, FILL);
  }

  public VerticalLayout(int gap, int alignment) {
    super(false, gap, alignment, "BOTTOM");
  }
}
