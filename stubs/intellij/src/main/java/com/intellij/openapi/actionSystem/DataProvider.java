// Stand-in of the IntelliJ Platform API: a component that provides data to the actions invoked inside it.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.*;

public interface DataProvider {
  @Nullable Object getData(@NotNull String dataId);
}
