// Stand-in of the IntelliJ Platform API: an open project: a folder with its own services.
package com.intellij.openapi.project;

import org.jetbrains.annotations.*;

public interface Project {
  <T> T getService(@NotNull Class<T> serviceClass);

  boolean isDisposed();

  @NotNull String getName();

  @Nullable String getBasePath();
}
