// Stand-in of the IntelliJ Platform API: hears that a tab was closed.
package com.intellij.ui.content;

import java.util.EventListener;
import org.jetbrains.annotations.NotNull;

public interface ContentManagerListener extends EventListener {
  default void contentRemoved(@NotNull ContentManagerEvent event) {
  }
}
