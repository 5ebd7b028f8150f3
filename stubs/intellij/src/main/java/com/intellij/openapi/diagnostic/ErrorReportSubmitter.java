// Stand-in of the IntelliJ Platform API: the plug-in's error reporter, which the host hands logged errors to.
package com.intellij.openapi.diagnostic;

import com.intellij.util.Consumer;
import java.awt.Component;
import org.jetbrains.annotations.*;

public abstract class ErrorReportSubmitter {
  public abstract @NotNull String getReportActionText();

  public abstract boolean submit(IdeaLoggingEvent @NotNull [] events, @Nullable String additionalInfo,
                                 @NotNull Component parentComponent, @NotNull Consumer<? super SubmittedReportInfo> consumer);
}
