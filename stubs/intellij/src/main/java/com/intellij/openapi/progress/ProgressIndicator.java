// Stand-in of the IntelliJ Platform API: the progress of a running task.
package com.intellij.openapi.progress;

import org.jetbrains.annotations.Nullable;

public interface ProgressIndicator {
  void start();

  void stop();

  void cancel();

  boolean isCanceled();

  void setText(@Nullable String text);

  void setFraction(double fraction);

  void setIndeterminate(boolean indeterminate);
}
