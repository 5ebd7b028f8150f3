// Stand-in of the IntelliJ Platform API: the typed filter of a popup; each change fires "enteredPrefix".
package com.intellij.ui.speedSearch;

import java.beans.*;
import org.jetbrains.annotations.NotNull;

public class SpeedSearch {
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private String prefix = "";

  public void addChangeListener(@NotNull PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  public void updatePattern(@NotNull String pattern) {
    String old = prefix;
    prefix = pattern;
    changes.firePropertyChange("enteredPrefix", old, pattern);
  }

  public @NotNull String getEnteredPrefix() {
    return prefix;
  }
}
