// Stand-in of the IntelliJ Platform API: creates tool window tabs.
package com.intellij.ui.content;

import javax.swing.*;
import org.jetbrains.annotations.*;

public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static @NotNull ContentFactory getInstance() {
    return INSTANCE;
  }

  /**
   * isLockable is ignored in this stub; the platform passes it on as the tab's pinnable flag.
   */
  public @NotNull Content createContent(@Nullable JComponent component, @Nullable String displayName, boolean isLockable) {
    return new Content(component != null ? component : new JPanel(), displayName);
  }
}
