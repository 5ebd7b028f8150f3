// Stand-in of the IntelliJ Platform API: the colour scheme of the current look and feel, named after it.
package com.intellij.openapi.editor.colors;

import javax.swing.UIManager;
import org.jetbrains.annotations.NotNull;

public final class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();

  public static @NotNull EditorColorsManager getInstance() {
    return INSTANCE;
  }

  public @NotNull EditorColorsScheme getSchemeForCurrentUITheme() {
    String name = UIManager.getLookAndFeel().getName();
    return () -> name;
  }
}
