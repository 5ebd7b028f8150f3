/*
 * Looks up application-level services, project-level services and registered actions from the IDE
 * platform. Any null lookup result becomes an immediate NullPointerException, so callers can rely
 * on a non-null value.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class BeanUtil {

  @NotNull
  public static <T> T getService(@NotNull final Class<T> clazz) {
    // Fails fast with a NullPointerException when no service of this class is registered, rather
    // than handing null back.
    return Objects.requireNonNull(
        ApplicationManager.getApplication().getService(clazz));
  }

  @NotNull
  public static <T> T getService(@NotNull final Project project, @NotNull final Class<T> clazz) {
    return Objects.requireNonNull(project.getService(clazz));
  }

  @NotNull
  public static AnAction getAction(@NotNull final String id) {
    return Objects.requireNonNull(ActionManager.getInstance().getAction(id));
  }

  private BeanUtil() {
    throw new UnsupportedOperationException(
        "This is a utility class and cannot be instantiated");
  }
}
