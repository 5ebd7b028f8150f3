// Stand-in of the IntelliJ Platform API: the running application: its services and its threads.
package com.intellij.openapi.application;

import java.util.concurrent.Future;
import org.jetbrains.annotations.NotNull;

public interface Application {
  <T> T getService(@NotNull Class<T> serviceClass);

  void invokeLater(@NotNull Runnable runnable);

  void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state);

  @NotNull Future<?> executeOnPooledThread(@NotNull Runnable action);

  boolean isDispatchThread();
}
