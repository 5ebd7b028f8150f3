// Stand-in of the IntelliJ Platform API: a tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.util.Key;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.*;
import org.jetbrains.annotations.*;

/**
 * Holds a tab's component and name, a settable icon, closeable flag and help id, and user data
 * where putting null removes the key.
 */
public class Content {
  private final JComponent component;
  private final String displayName;
  private final Map<Key<?>, Object> userData = new ConcurrentHashMap<>();
  private Icon icon;
  private boolean closeable;
  private String helpId;

  Content(@NotNull JComponent component, @Nullable String displayName) {
    this.component = component;
    this.displayName = displayName;
  }

  public @NotNull JComponent getComponent() {
    return component;
  }

  public @Nullable String getDisplayName() {
    return displayName;
  }

  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) userData.remove(key);
    else userData.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> @Nullable T getUserData(@NotNull Key<T> key) {
    return (T) userData.get(key);
  }

  public @Nullable Icon getIcon() {
    return icon;
  }

  public void setIcon(@Nullable Icon icon) {
    this.icon = icon;
  }

  public boolean isCloseable() {
    return closeable;
  }

  public void setCloseable(boolean closeable) {
    this.closeable = closeable;
  }

  public @Nullable String getHelpId() {
    return helpId;
  }

  public void setHelpId(@Nullable String helpId) {
    this.helpId = helpId;
  }
}
