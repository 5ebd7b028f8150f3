// Stand-in of the IntelliJ Platform API: a colour worked out on each use, for a bright or a dark look and feel.
package com.intellij.ui;

import java.awt.Color;
import java.util.function.Supplier;
import javax.swing.UIManager;
import org.jetbrains.annotations.NotNull;

public class JBColor extends Color {
  public static final JBColor WHITE = new JBColor(0xFFFFFF, 0x3C3F41);
  public static final Color PanelBackground = new JBColor(() -> uiColor("Panel.background", Color.LIGHT_GRAY));
  private final Supplier<? extends Color> supplier;

  public JBColor(int regularRgb, int darkRgb) {
    this(() -> new Color(isBright() ? regularRgb : darkRgb));
  }

  public JBColor(@NotNull Supplier<? extends Color> function) {
    super(0);
    supplier = function;
  }

  @Override
  public int getRGB() {
    Color color = supplier.get();
    return color == null ? 0 : color.getRGB();
  }

  public static @NotNull Color border() {
    return new JBColor(0xD1D1D1, 0x4B4D4F);
  }

  /**
   * Judged by the luminance of Panel.background, so 0x3C3F41 scores 62,331, below 128,000, and
   * counts as dark; IntelliJ asks whether the look and feel is dark.
   */
  public static boolean isBright() {
    Color background = uiColor("Panel.background", Color.WHITE);
    return background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114 >= 128_000;
  }

  private static Color uiColor(String key, Color fallback) {
    Color color = UIManager.getColor(key);
    return color != null ? color : fallback;
  }
}
