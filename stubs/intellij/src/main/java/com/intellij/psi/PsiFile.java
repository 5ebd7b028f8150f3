// Stand-in of the IntelliJ Platform API: a file open in the editor.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiFile {
  @NotNull String getName();

  String getText();
}
