// Stand-in of the IntelliJ Platform API: a one-line field holding a list; a double click edits the list one item a line.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;
import java.awt.event.*;
import java.util.List;
import java.util.function.Function;
import javax.swing.*;
import org.jetbrains.annotations.NotNull;

public class ExpandableTextField extends JBTextField {
  public ExpandableTextField(@NotNull Function<? super String, ? extends List<String>> parser,
                             @NotNull Function<? super List<String>, String> joiner) {
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !isEditable()) return;
        JTextArea area = new JTextArea(String.join("\n", parser.apply(getText())), 8, 40);
        if (JOptionPane.showConfirmDialog(ExpandableTextField.this, new JScrollPane(area), null,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
          setText(joiner.apply(List.of(area.getText().split("\n"))));
        }
      }
    });
  }
}
