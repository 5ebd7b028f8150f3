// Stand-in of the IntelliJ Platform API: runs a read action (at once: the stand-in has no write lock).
package com.intellij.openapi.application;

import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

public final class ReadAction {
  public static <T, E extends Throwable> T compute(@NotNull ThrowableComputable<T, E> action) throws E {
    return action.compute();
  }
}
