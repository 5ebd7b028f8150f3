// Stand-in of the IntelliJ Platform API: a listener (from plugin.xml) that the host calls when it shows or hides a tool window.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.*;
import java.util.EventListener;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowManagerListener extends EventListener {
  default void toolWindowShown(@NotNull ToolWindow toolWindow) {
  }

  default void stateChanged(@NotNull ToolWindowManager toolWindowManager) {
  }
}
