// Part of the stand-in of the IntelliJ Platform API (host side): a panel that gives the actions inside it their project.
package com.intellij.standin;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import org.jetbrains.annotations.*;

final class ProjectPanel extends JPanel implements DataProvider {
  private final Project project;

  ProjectPanel(Project project) {
    super(new BorderLayout());
    this.project = project;
  }

  @Override
  public @Nullable Object getData(@NotNull String dataId) {
    return CommonDataKeys.PROJECT.getName().equals(dataId) ? project : null;
  }
}
