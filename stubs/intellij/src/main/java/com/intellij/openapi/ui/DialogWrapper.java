// Stand-in of the IntelliJ Platform API: a modal JDialog with the subclass's centre panel and OK/Cancel buttons.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.standin.StandInProject;
import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import org.jetbrains.annotations.*;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  private final JDialog dialog;
  private int exitCode = CANCEL_EXIT_CODE;
  private final Action okAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  /**
   * Cancel and the window's close box both call close directly, so there is no doCancelAction to
   * override, whereas in the platform class both go through doCancelAction.
   */
  private final Action cancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      close(CANCEL_EXIT_CODE);
    }
  };

  protected DialogWrapper(@Nullable Project project) {
    dialog = new JDialog(StandInProject.frameOf(project), Dialog.ModalityType.APPLICATION_MODAL);
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        close(CANCEL_EXIT_CODE);
      }
    });
  }

  protected void init() {
    JPanel root = new JPanel(new BorderLayout(0, 8));
    root.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JComponent center = createCenterPanel();
    if (center != null) root.add(center, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
    JButton ok = new JButton(okAction);
    buttons.add(ok);
    buttons.add(new JButton(cancelAction));
    root.add(buttons, BorderLayout.SOUTH);
    dialog.setContentPane(root);
    dialog.getRootPane().setDefaultButton(ok);
    Dimension size = getInitialSize();
    if (size != null) dialog.setSize(size);
    else dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
  }

  protected abstract @Nullable JComponent createCenterPanel();

  protected @Nullable Dimension getInitialSize() {
    return null;
  }

  protected void doOKAction() {
    if (okAction.isEnabled()) close(OK_EXIT_CODE);
  }

  protected @NotNull Action getOKAction() {
    return okAction;
  }

  public String getTitle() {
    return dialog.getTitle();
  }

  public void setTitle(String title) {
    dialog.setTitle(title);
  }

  public Window getWindow() {
    return dialog;
  }

  public void repaint() {
    dialog.repaint();
  }

  public void show() {
    dialog.setVisible(true);
  }

  public final void close(int exitCode) {
    this.exitCode = exitCode;
    dialog.dispose();
  }

  public int getExitCode() {
    return exitCode;
  }
}
