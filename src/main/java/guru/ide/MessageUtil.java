/*
 * Shows a modal Yes/No dialog and runs a callback only when the user confirms.
 */
package guru.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities related to messages and such.
 */
public final class MessageUtil {
  public static void showYesNoDialog(
      final @Nullable Project project,
      final @NlsContexts.DialogMessage String message,
      final @NotNull @NlsContexts.DialogTitle String title,
      final @Nullable Icon icon,
      final @NotNull Runnable onYes
  ) {
    // Any answer other than YES, including closing the dialog, skips onYes. The callback runs on
    // the calling thread after the dialog closes.
    if (Messages.showYesNoDialog(project, message, title, icon) == Messages.YES) {
      onYes.run();
    }
  }

  private MessageUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
