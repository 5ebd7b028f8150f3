// Stand-in of the IntelliJ Platform API: noting user activity makes every action toolbar update its actions.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import javax.swing.SwingUtilities;
import org.jetbrains.annotations.NotNull;

public final class ActivityTracker {
  private static final ActivityTracker INSTANCE = new ActivityTracker();

  public static @NotNull ActivityTracker getInstance() {
    return INSTANCE;
  }

  public void inc() {
    SwingUtilities.invokeLater(ActionToolbarImpl::updateAllToolbarsImmediately);
  }
}
