// Stand-in of the IntelliJ Platform API: the key of a process output stream (or of decoded ANSI attributes).
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class ProcessOutputType extends Key<Object> {
  public static final ProcessOutputType STDOUT = new ProcessOutputType("stdout");

  public ProcessOutputType(@NotNull String name) {
    super(name);
  }
}
