// Stand-in of the IntelliJ Platform API: gives the host's application (a bare one if the host has not created one).
package com.intellij.openapi.application;

import com.intellij.standin.StandInApplication;
import org.jetbrains.annotations.NotNull;

public class ApplicationManager {
  public static @NotNull Application getApplication() {
    return StandInApplication.current();
  }
}
