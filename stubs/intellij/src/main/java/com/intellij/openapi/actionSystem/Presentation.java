// Stand-in of the IntelliJ Platform API: the live, mutable look of an action (text, icon, enabled, visible); buttons follow its changes.
package com.intellij.openapi.actionSystem;

import java.beans.*;
import javax.swing.Icon;
import org.jetbrains.annotations.*;

public final class Presentation implements Cloneable {
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;

  public void addPropertyChangeListener(@NotNull PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  public @Nullable String getText() {
    return text;
  }

  public void setText(@Nullable String text) {
    setText(text, true);
  }

  /**
   * mayContainMnemonic is ignored here, so mnemonic markers stay in the text; the platform parses
   * them out when it is true.
   */
  public void setText(@Nullable String text, boolean mayContainMnemonic) {
    String old = this.text;
    this.text = text;
    changes.firePropertyChange("text", old, text);
  }

  public @Nullable String getDescription() {
    return description;
  }

  public void setDescription(@Nullable String description) {
    String old = this.description;
    this.description = description;
    changes.firePropertyChange("description", old, description);
  }

  public @Nullable Icon getIcon() {
    return icon;
  }

  public void setIcon(@Nullable Icon icon) {
    Icon old = this.icon;
    this.icon = icon;
    changes.firePropertyChange("icon", old, icon);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    boolean old = this.enabled;
    this.enabled = enabled;
    changes.firePropertyChange("enabled", old, enabled);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    boolean old = this.visible;
    this.visible = visible;
    changes.firePropertyChange("visible", old, visible);
  }

  public void setEnabledAndVisible(boolean enabled) {
    setEnabled(enabled);
    setVisible(enabled);
  }

  @Override
  public @NotNull Presentation clone() {
    Presentation copy = new Presentation();
    copy.text = text;
    copy.description = description;
    copy.icon = icon;
    copy.enabled = enabled;
    copy.visible = visible;
    return copy;
  }
}
