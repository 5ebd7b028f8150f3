// Stand-in of the IntelliJ Platform API: a computation that may throw.
package com.intellij.openapi.util;

public interface ThrowableComputable<T, E extends Throwable> {
  T compute() throws E;
}
