// Stand-in of the IntelliJ Platform API: a logger writing through java.util.logging.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;
import org.jetbrains.annotations.*;

public class Logger {
  private final java.util.logging.Logger log;

  private Logger(String category) {
    log = java.util.logging.Logger.getLogger(category);
  }

  public static @NotNull Logger getInstance(@NotNull Class<?> cl) {
    // The category here is the bare class name; the platform's getInstance(Class) prefixes it with
    // '#'.
    return new Logger(cl.getName());
  }

  public void warn(String message) {
    log.log(Level.WARNING, message);
  }

  public void warn(String message, @Nullable Throwable t) {
    log.log(Level.WARNING, message, t);
  }

  public void debug(String message, @Nullable Throwable t) {
    log.log(Level.FINE, message, t);
  }

  public void warnWithDebug(@NotNull String message, @NotNull Throwable t) {
    warn(message + ": " + t);
    debug(message, t);
  }
}
