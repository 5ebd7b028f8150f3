// Stand-in of the IntelliJ Platform API: splits text at ANSI escape sequences and hands each piece on with a key naming the SGR attributes in force (kept across calls).
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;
import org.jetbrains.annotations.NotNull;

public class AnsiEscapeDecoder {
  private static final Pattern CSI = Pattern.compile("\u001B\\[([0-9;]*)([A-Za-z])");
  private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
  private String sgr = "";

  public void escapeText(@NotNull String text, @NotNull Key outputType, @NotNull ColoredTextAcceptor acceptor) {
    Matcher m = CSI.matcher(text);
    int pos = 0;
    while (m.find()) {
      emit(text.substring(pos, m.start()), outputType, acceptor);
      if (m.group(2).equals("m")) {
        String codes = m.group(1);
        sgr = codes.isEmpty() || codes.equals("0") ? "" : sgr.isEmpty() ? codes : sgr + ";" + codes;
      }
      pos = m.end();
    }
    emit(text.substring(pos), outputType, acceptor);
  }

  private void emit(String text, Key outputType, ColoredTextAcceptor acceptor) {
    if (!text.isEmpty()) {
      acceptor.coloredTextAvailable(text, sgr.isEmpty() ? outputType : KEYS.computeIfAbsent(sgr, ProcessOutputType::new));
    }
  }

  public interface ColoredTextAcceptor {
    void coloredTextAvailable(@NotNull String text, @NotNull Key attributes);
  }
}
