// Stand-in of the IntelliJ Platform API: puts content on the system clipboard.
package com.intellij.openapi.ide;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import org.jetbrains.annotations.NotNull;

public final class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager();

  public static @NotNull CopyPasteManager getInstance() {
    return INSTANCE;
  }

  public void setContents(@NotNull Transferable content) {
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
  }
}
