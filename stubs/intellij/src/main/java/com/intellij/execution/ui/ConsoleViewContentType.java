// Stand-in of the IntelliJ Platform API: how console text is shown; ANSI keys map to their foreground colour.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessOutputType;
import com.intellij.openapi.util.Key;
import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jetbrains.annotations.*;

/**
 * Keeps only a foreground colour: an SGR key's codes 30–37 pick a colour, 90–97 a brighter one,
 * and 0 or 39 the default; later codes win.
 */
public final class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType(null);
  private static final int[] ANSI_COLORS = {0x000000, 0xCD3131, 0x0DBC79, 0xC4A000, 0x2472C8, 0xBC3FBC, 0x11A8CD, 0x808080};
  private static final Map<String, ConsoleViewContentType> BY_SGR = new ConcurrentHashMap<>();
  private final Color color;

  private ConsoleViewContentType(Color color) {
    this.color = color;
  }

  public static @NotNull ConsoleViewContentType getConsoleViewType(@NotNull Key key) {
    if (!(key instanceof ProcessOutputType) || key == ProcessOutputType.STDOUT) return NORMAL_OUTPUT;
    return BY_SGR.computeIfAbsent(key.toString(), ConsoleViewContentType::fromSgr);
  }

  private static ConsoleViewContentType fromSgr(String codes) {
    Color color = null;
    for (String code : codes.split(";")) {
      int n = code.matches("\\d{1,3}") ? Integer.parseInt(code) : -1;
      if (n >= 30 && n <= 37) color = new Color(ANSI_COLORS[n - 30]);
      else if (n >= 90 && n <= 97) color = new Color(ANSI_COLORS[n - 90]).brighter();
      else if (n == 0 || n == 39) color = null;
    }
    return new ConsoleViewContentType(color);
  }

  /** The foreground colour, or null for the default one. */
  public @Nullable Color getColor() {
    return color;
  }
}
