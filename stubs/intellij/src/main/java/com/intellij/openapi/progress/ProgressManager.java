// Stand-in of the IntelliJ Platform API: runs a task on a pooled thread, then onSuccess/onCancel/onThrowable and onFinished on the EDT.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import javax.swing.SwingUtilities;
import org.jetbrains.annotations.NotNull;

public final class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static @NotNull ProgressManager getInstance() {
    return INSTANCE;
  }

  public void runProcessWithProgressAsynchronously(@NotNull Task.Backgroundable task, @NotNull ProgressIndicator indicator) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      indicator.start();
      Throwable error = null;
      try {
        task.run(indicator);
      } catch (Throwable t) {
        error = t;
      }
      Throwable failure = error;
      SwingUtilities.invokeLater(() -> {
        try {
          // A throwable from run goes to onThrowable here even after cancellation; the platform
          // sends ProcessCanceledException to onCancel.
          if (failure != null) task.onThrowable(failure);
          else if (indicator.isCanceled()) task.onCancel();
          else task.onSuccess();
        } finally {
          try {
            task.onFinished();
          } finally {
            indicator.stop();
          }
        }
      });
    });
  }
}
