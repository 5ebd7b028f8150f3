// Stand-in of the IntelliJ Platform API: an action shown as a button that opens the popup of its action group.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.standin.Actions;
import com.intellij.ui.popup.PopupFactoryImpl;
import javax.swing.*;
import org.jetbrains.annotations.*;

public abstract class ComboBoxAction extends AnAction {
  protected ComboBoxAction() {
  }

  /** Nothing to do: the combo's button opens the popup. */
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }

  /** Host side: the component a toolbar shows for this action. */
  public @NotNull JComponent createCustomComponent(@NotNull Presentation presentation, @NotNull String place) {
    return createComboBoxButton(presentation);
  }

  protected @NotNull ComboBoxButton createComboBoxButton(@NotNull Presentation presentation) {
    return new ComboBoxButton(presentation);
  }

  protected @NotNull DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext dataContext) {
    return new DefaultActionGroup();
  }

  public class ComboBoxButton extends JButton {
    private final Presentation presentation;

    public ComboBoxButton(@NotNull Presentation presentation) {
      this.presentation = presentation;
      setFocusable(false);
      presentation.addPropertyChangeListener(e -> Actions.edt(this::sync));
      addActionListener(e -> createPopup(null).showUnderneathOf(this));
      sync();
    }

    public ComboBoxButton(@NotNull ComboBoxAction action, @NotNull Presentation presentation) {
      this(presentation);
    }

    protected @NotNull JBPopup createPopup(@Nullable Runnable onDispose) {
      DataContext context = getDataContext();
      return new PopupFactoryImpl.ActionGroupPopup(null, createPopupActionGroup(this, context), context,
          false, false, true, false, onDispose, 30, null, null);
    }

    protected DataContext getDataContext() {
      return Actions.dataContext(this);
    }

    private void sync() {
      String text = presentation.getText();
      // The arrow is added to the button text here; the platform's combo button paints its arrow
      // and leaves the text as it is.
      setText((text == null ? "" : text) + " \u25BE");
      setIcon(presentation.getIcon());
      setToolTipText(presentation.getDescription());
      setEnabled(presentation.isEnabled());
      setVisible(presentation.isVisible());
    }
  }
}
