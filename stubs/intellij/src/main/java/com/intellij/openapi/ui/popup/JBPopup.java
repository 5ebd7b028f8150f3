// Stand-in of the IntelliJ Platform API: a popup the host can show.
package com.intellij.openapi.ui.popup;

import java.awt.Component;
import org.jetbrains.annotations.NotNull;

public interface JBPopup {
  void showUnderneathOf(@NotNull Component component);
}
