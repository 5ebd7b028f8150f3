// Stand-in of the IntelliJ Platform API: a file type.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;
import org.jetbrains.annotations.*;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDescription();

  @NotNull String getDefaultExtension();

  @Nullable Icon getIcon();
}
