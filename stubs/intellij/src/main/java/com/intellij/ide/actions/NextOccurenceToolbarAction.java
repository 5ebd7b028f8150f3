// Stand-in of the IntelliJ Platform API: the console's "next occurrence" button; a plain text console has no occurrences, so it stays disabled.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.*;
import org.jetbrains.annotations.NotNull;

public class NextOccurenceToolbarAction extends AnAction {
  public NextOccurenceToolbarAction() {
    super("Next Occurrence");
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(false);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
