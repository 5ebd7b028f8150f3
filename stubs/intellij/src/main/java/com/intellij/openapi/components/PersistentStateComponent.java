// Stand-in of the IntelliJ Platform API: a service whose state the host loads from and saves to its @State storage file.
package com.intellij.openapi.components;

import org.jetbrains.annotations.*;

public interface PersistentStateComponent<T> {
  @Nullable T getState();

  void loadState(@NotNull T state);
}
