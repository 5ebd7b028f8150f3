// Stand-in of the IntelliJ Platform API: a task run on a pooled thread, whose callbacks then run on the EDT.
package com.intellij.openapi.progress;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

public abstract class Task {
  protected final Project myProject;
  protected String myTitle;

  protected Task(@Nullable Project project, @NotNull String title) {
    myProject = project;
    myTitle = title;
  }

  public abstract void run(@NotNull ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onCancel() {
  }

  public void onThrowable(@NotNull Throwable error) {
    // Logged as a warning here; the platform logs it as an error.
    Logger.getInstance(getClass()).warn(myTitle, error);
  }

  public void onFinished() {
  }

  public final @Nullable Project getProject() {
    return myProject;
  }

  public final @NotNull String getTitle() {
    return myTitle;
  }

  public final @NotNull Task setTitle(@NotNull String title) {
    myTitle = title;
    return this;
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title) {
      super(project, title);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
      // canBeCancelled is ignored here, unlike the platform, which keeps it.
      super(project, title);
    }
  }
}
