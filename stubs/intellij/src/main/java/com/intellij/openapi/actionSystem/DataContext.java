// Stand-in of the IntelliJ Platform API: the data an action sees, looked up by id (the host takes it from the component tree).
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.*;

public interface DataContext {
  @Nullable Object getData(@NotNull String dataId);
}
