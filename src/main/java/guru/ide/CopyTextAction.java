/*
 * Copies a fixed string to the system clipboard through CopyPasteManager when the action runs, and
 * hides the action entirely when that string is null.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.NlsActions;

import java.awt.datatransfer.StringSelection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Помещает заданную строку в буфер обмена. Без строки действие скрыто.
 */
public final class CopyTextAction extends AnAction implements DumbAware {
  /**
   * Null means there is nothing to copy: update then hides the action and actionPerformed does
   * nothing.
   */
  @Nullable
  private final String text;

  public CopyTextAction(@NotNull @NlsActions.ActionText String text, @NotNull @NlsActions.ActionDescription String description, @Nullable String textToCopy) {
    super(text, description, null);
    this.text = textToCopy;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // This toggles visibility rather than enabled state, so with no text the action is not shown
    // at all instead of appearing greyed out.
    Presentation presentation = e.getPresentation();
    presentation.setVisible(text != null);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // update reads only a final field, so it needs nothing from the UI thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // This repeats update's null check, so a call that arrives without a prior update still leaves
    // the clipboard unchanged.
    if (text != null) {
      CopyPasteManager.getInstance().setContents(new StringSelection(text));
    }
  }
}
