// Stand-in of the IntelliJ Platform API: the progress of a background task, shown in the project window's status line.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.*;
import com.intellij.standin.StandInProject;
import org.jetbrains.annotations.*;

public class BackgroundableProcessIndicator implements ProgressIndicator {
  private final Task.Backgroundable task;
  private volatile boolean canceled;
  private volatile String text;
  private volatile double fraction = -1;

  public BackgroundableProcessIndicator(@NotNull Task.Backgroundable task) {
    this.task = task;
  }

  @Override
  public void start() {
    status(true);
  }

  @Override
  public void stop() {
    status(false);
  }

  @Override
  public void cancel() {
    canceled = true;
  }

  @Override
  public boolean isCanceled() {
    return canceled;
  }

  @Override
  public void setText(@Nullable String text) {
    this.text = text;
    status(true);
  }

  @Override
  public void setFraction(double fraction) {
    this.fraction = fraction;
    status(true);
  }

  @Override
  public void setIndeterminate(boolean indeterminate) {
    // No indeterminate flag is kept here: true only clears the fraction, without redrawing the
    // status, and false is ignored, whereas the platform's indicator records the mode.
    if (indeterminate) fraction = -1;
  }

  private void status(boolean running) {
    if (task.getProject() instanceof StandInProject project) {
      project.setStatus(!running ? "" : task.getTitle() + (text == null ? "" : ": " + text)
          + (fraction < 0 ? "" : " (" + Math.round(fraction * 100) + "%)"));
    }
  }
}
