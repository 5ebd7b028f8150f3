// Stand-in of the IntelliJ Platform API: a modality token; the stand-in runs every invokeLater on the EDT, whatever the modality.
package com.intellij.openapi.application;

import java.awt.Component;
import org.jetbrains.annotations.NotNull;

public final class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  public static @NotNull ModalityState stateForComponent(@NotNull Component component) {
    return ANY;
  }
}
