// Stand-in of the IntelliJ Platform API: a separator line between actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class Separator extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
