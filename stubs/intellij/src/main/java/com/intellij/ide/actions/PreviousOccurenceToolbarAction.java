// Stand-in of the IntelliJ Platform API: the console's "previous occurrence" button; a plain text console has no occurrences, so it stays disabled.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.*;
import org.jetbrains.annotations.NotNull;

public class PreviousOccurenceToolbarAction extends AnAction {
  public PreviousOccurenceToolbarAction() {
    super("Previous Occurrence");
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(false);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
