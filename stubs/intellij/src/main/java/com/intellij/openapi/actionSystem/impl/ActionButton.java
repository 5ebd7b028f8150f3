// Stand-in of the IntelliJ Platform API: a button showing an action's presentation; a click performs the action (or opens a popup group).
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.*;
import com.intellij.standin.Actions;
import java.awt.*;
import javax.swing.*;
import org.jetbrains.annotations.*;

public class ActionButton extends JButton {
  private final AnAction action;
  private final Presentation presentation;
  private final String place;

  public ActionButton(@NotNull AnAction action, @Nullable Presentation presentation, @NotNull String place,
                      @NotNull Dimension minimumSize) {
    this.action = action;
    this.presentation = presentation != null ? presentation : action.getTemplatePresentation().clone();
    this.place = place;
    setMinimumSize(minimumSize);
    setMargin(new Insets(2, 4, 2, 4));
    setFocusable(false);
    this.presentation.addPropertyChangeListener(e -> Actions.edt(this::sync));
    addActionListener(e -> click());
    sync();
  }

  private void click() {
    if (action instanceof ActionGroup group && group.isPopup()) {
      Actions.popup(group, place).show(this, 0, getHeight());
    } else {
      Actions.perform(action, AnActionEvent.createFromDataContext(place, presentation, Actions.dataContext(this)));
    }
  }

  private void sync() {
    Icon icon = presentation.getIcon();
    String text = presentation.getText();
    String description = presentation.getDescription();
    setIcon(icon);
    // Without an icon this stub shows the text on the button; the platform's ActionButton paints
    // only the icon.
    setText(icon == null ? text : null);
    setToolTipText(text == null ? description : description == null || description.equals(text) ? text : text + " - " + description);
    setEnabled(presentation.isEnabled());
    setVisible(presentation.isVisible());
  }
}
