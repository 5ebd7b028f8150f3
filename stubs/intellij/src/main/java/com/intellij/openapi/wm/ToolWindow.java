// Stand-in of the IntelliJ Platform API: a tool window of the project window: a title bar with actions over its content tabs.
package com.intellij.openapi.wm;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.ContentManager;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface ToolWindow {
  Key<Boolean> SHOW_CONTENT_ICON = Key.create("ContentIcon");

  @NotNull ContentManager getContentManager();

  @NotNull Project getProject();

  @NotNull String getId();

  void show();

  void hide();

  void setTitleActions(@NotNull List<? extends AnAction> actions);
}
