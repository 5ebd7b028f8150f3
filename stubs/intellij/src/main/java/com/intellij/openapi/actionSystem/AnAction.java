// Stand-in of the IntelliJ Platform API: an action; hosts call update() before showing it and actionPerformed() when it is used.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import org.jetbrains.annotations.*;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation templatePresentation = new Presentation();

  public AnAction() {
  }

  public AnAction(@Nullable String text) {
    this(text, null, null);
  }

  public AnAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);

  public void update(@NotNull AnActionEvent e) {
  }

  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.EDT;
  }

  public final @NotNull Presentation getTemplatePresentation() {
    return templatePresentation;
  }

  @Override
  public String toString() {
    return getClass().getName() + "(" + templatePresentation.getText() + ")";
  }
}
