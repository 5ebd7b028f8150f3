// Stand-in of the IntelliJ Platform API: a Box whose factories return JBBox.
package com.intellij.ui.components;

import javax.swing.*;
import org.jetbrains.annotations.NotNull;

public class JBBox extends Box {
  public JBBox(int axis) {
    super(axis);
  }

  public static @NotNull JBBox createHorizontalBox() {
    return new JBBox(BoxLayout.X_AXIS);
  }

  public static @NotNull JBBox createVerticalBox() {
    return new JBBox(BoxLayout.Y_AXIS);
  }
}
