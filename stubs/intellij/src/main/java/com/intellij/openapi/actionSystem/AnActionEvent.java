// Stand-in of the IntelliJ Platform API: what an action is updated or performed with: a presentation and a data context.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

public class AnActionEvent {
  private final DataContext dataContext;
  private final Presentation presentation;

  private AnActionEvent(DataContext dataContext, Presentation presentation) {
    this.dataContext = dataContext;
    this.presentation = presentation;
  }

  public static @NotNull AnActionEvent createFromDataContext(@NotNull String place, @Nullable Presentation presentation,
                                                             @NotNull DataContext dataContext) {
    // The place argument is ignored here; the platform's event keeps it for getPlace().
    return new AnActionEvent(dataContext, presentation != null ? presentation : new Presentation());
  }

  public @Nullable Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public @NotNull Presentation getPresentation() {
    return presentation;
  }

  @SuppressWarnings("unchecked")
  public <T> @Nullable T getData(@NotNull DataKey<T> key) {
    return (T) dataContext.getData(key.getName());
  }
}
