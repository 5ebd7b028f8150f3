// Stand-in of the IntelliJ Platform API: a tab added to or removed from a ContentManager.
package com.intellij.ui.content;

import java.util.EventObject;
import org.jetbrains.annotations.NotNull;

public class ContentManagerEvent extends EventObject {
  private final Content content;

  public ContentManagerEvent(@NotNull Object source, @NotNull Content content, int index) {
    super(source);
    this.content = content;
  }

  public @NotNull Content getContent() {
    return content;
  }
}
