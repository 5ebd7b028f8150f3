// Stand-in of the IntelliJ Platform API: unscaled borders and the theme colours the plug-in asks for.
package com.intellij.util.ui;

import com.intellij.ui.JBColor;
import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.border.Border;
import org.jetbrains.annotations.NotNull;

public final class JBUI {
  public static final class Borders {
    public static @NotNull Border empty(int topAndBottom, int leftAndRight) {
      return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static @NotNull Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static @NotNull Border emptyBottom(int offset) {
      return empty(0, 0, offset, 0);
    }

    public static @NotNull Border emptyLeft(int offset) {
      return empty(0, offset, 0, 0);
    }

    public static @NotNull Border emptyRight(int offset) {
      return empty(0, 0, 0, offset);
    }

    public static @NotNull Border compound(Border outside, Border... inside) {
      Border result = outside;
      for (Border border : inside) result = BorderFactory.createCompoundBorder(result, border);
      return result;
    }

    public static @NotNull Border customLine(Color color) {
      return customLine(color, 1, 1, 1, 1);
    }

    public static @NotNull Border customLine(Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static @NotNull Border customLineBottom(Color color) {
      return customLine(color, 0, 0, 1, 0);
    }

    public static @NotNull Border customLineRight(Color color) {
      return customLine(color, 0, 0, 0, 1);
    }
  }

  /**
   * Each colour below is a fixed light and dark pair in this stub; the platform looks these
   * colours up by name in the current theme, so they follow theme changes.
   */
  public static final class CurrentTheme {
    public static final class List {
      public static final class Hover {
        public static @NotNull Color background(boolean focused) {
          return focused ? new JBColor(0xDCE6F7, 0x2E436E) : new JBColor(0xEDF2FA, 0x353739);
        }
      }
    }

    public static final class ToolWindow {
      public static @NotNull Color hoverBackground() {
        return new JBColor(0xE6E8EB, 0x3C3F41);
      }
    }

    public static final class Label {
      public static @NotNull Color disabledForeground() {
        return new JBColor(0x8C8C8C, 0x6F737A);
      }
    }
  }
}
