// Stand-in of the IntelliJ Platform API: an editor colour scheme.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NotNull;

public interface EditorColorsScheme {
  @NotNull String getName();
}
