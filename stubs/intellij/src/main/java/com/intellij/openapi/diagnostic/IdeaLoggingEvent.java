// Stand-in of the IntelliJ Platform API: a logged error.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.Nullable;

public class IdeaLoggingEvent {
  private final String message;
  private final Throwable throwable;

  public IdeaLoggingEvent(@Nullable String message, @Nullable Throwable throwable) {
    this.message = message;
    this.throwable = throwable;
  }

  public @Nullable String getMessage() {
    return message;
  }

  public @Nullable Throwable getThrowable() {
    return throwable;
  }
}
