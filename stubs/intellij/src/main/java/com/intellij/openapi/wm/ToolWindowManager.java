// Stand-in of the IntelliJ Platform API: the tool windows of a project, by id.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

public abstract class ToolWindowManager {
  public static @NotNull ToolWindowManager getInstance(@NotNull Project project) {
    return project.getService(ToolWindowManager.class);
  }

  public abstract @Nullable ToolWindow getToolWindow(@NotNull String id);
}
