// Stand-in of the IntelliJ Platform API: keeps one presentation per action.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;

public class PresentationFactory {
  private final Map<AnAction, Presentation> presentations = new WeakHashMap<>();

  public synchronized @NotNull Presentation getPresentation(@NotNull AnAction action) {
    return presentations.computeIfAbsent(action, a -> a.getTemplatePresentation().clone());
  }
}
