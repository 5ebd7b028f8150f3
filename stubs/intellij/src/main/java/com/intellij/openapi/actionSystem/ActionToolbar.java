// Stand-in of the IntelliJ Platform API: a row (or column) of action buttons.
package com.intellij.openapi.actionSystem;

import java.awt.Dimension;
import java.util.List;
import javax.swing.JComponent;
import org.jetbrains.annotations.*;

public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  @NotNull List<AnAction> getActions();

  void updateActionsImmediately();

  @Nullable JComponent getTargetComponent();

  void setTargetComponent(@Nullable JComponent component);
}
