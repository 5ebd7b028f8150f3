// Stand-in of the IntelliJ Platform API: a read-only console that appends coloured text to a text pane.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.actions.*;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.standin.Actions;
import java.awt.*;
import javax.swing.*;
import javax.swing.text.*;
import org.jetbrains.annotations.NotNull;

/**
 * A Swing text pane, editable unless viewer; print appends coloured text via Actions.edt, and its
 * actions are just two occurrence buttons.
 */
public class ConsoleViewImpl extends JPanel {
  private final JTextPane pane = new JTextPane();

  public ConsoleViewImpl(@NotNull Project project, boolean viewer) {
    super(new BorderLayout());
    pane.setEditable(!viewer);
    pane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    add(new JScrollPane(pane), BorderLayout.CENTER);
  }

  public void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
    Actions.edt(() -> {
      SimpleAttributeSet style = new SimpleAttributeSet();
      if (contentType.getColor() != null) StyleConstants.setForeground(style, contentType.getColor());
      StyledDocument doc = pane.getStyledDocument();
      try {
        doc.insertString(doc.getLength(), text, style);
      } catch (BadLocationException e) {
        throw new IllegalStateException(e);
      }
    });
  }

  public void clear() {
    Actions.edt(() -> pane.setText(""));
  }

  public @NotNull AnAction @NotNull [] createConsoleActions() {
    return new AnAction[] {new PreviousOccurenceToolbarAction(), new NextOccurenceToolbarAction()};
  }
}
