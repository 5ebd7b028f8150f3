// Stand-in of the IntelliJ Platform API: message and input dialogs through JOptionPane and DialogWrapper.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.standin.StandInProject;
import java.awt.BorderLayout;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import org.jetbrains.annotations.*;

public class Messages {
  public static final int YES = 0;
  public static final int NO = 1;

  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    JOptionPane.showMessageDialog(StandInProject.frameOf(project), message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static void showInfoMessage(@Nullable Project project, String message, String title) {
    JOptionPane.showMessageDialog(StandInProject.frameOf(project), message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static int showYesNoDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    int answer = JOptionPane.showConfirmDialog(StandInProject.frameOf(project), message, title,
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
    return answer == JOptionPane.YES_OPTION ? YES : NO;
  }

  public static @Nullable String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    InputDialog dialog = new InputDialog(project, message, title, icon, null, null);
    dialog.show();
    return dialog.getInputString();
  }

  public static class InputDialog extends DialogWrapper {
    private final String message;
    private final Icon icon;
    private final JTextField field;
    private final InputValidator validator;

    public InputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon,
                       @Nullable String initialValue, @Nullable InputValidator validator) {
      super(project);
      this.message = message;
      this.icon = icon;
      this.field = new JTextField(initialValue, 30);
      this.validator = validator;
      setTitle(title);
      init();
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
      JPanel panel = new JPanel(new BorderLayout(8, 8));
      panel.add(new JLabel(message, icon, JLabel.LEFT), BorderLayout.NORTH);
      panel.add(field, BorderLayout.SOUTH);
      return panel;
    }

    public JTextComponent getTextField() {
      return field;
    }

    /**
     * The text is checked only when OK is pressed, so while checkInput fails OK stays enabled and
     * does nothing, whereas the platform's dialog re-checks as the text changes and disables OK.
     */
    @Override
    protected void doOKAction() {
      String text = field.getText();
      if (validator == null || validator.checkInput(text) && validator.canClose(text)) super.doOKAction();
    }

    public @Nullable String getInputString() {
      return getExitCode() == OK_EXIT_CODE ? field.getText() : null;
    }
  }

}
