package guru.ide;

import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import java.util.function.Consumer;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the plug-in's notifications in a project, in the group the subclass names.
 */
public abstract class ProjectServiceBase {
    protected final @NotNull Project project;

    protected ProjectServiceBase(final @NotNull Project project) {
        this.project = project;
    }

    protected abstract @NotNull String getNotificationGroup();

    /**
     * Called each time an error is shown.
     */
    protected abstract void onErrorReported();

    /**
     * Shows an information with the given actions; a NotificationHandler among them gets the
     * notification, so it can expire it.
     */
    public void showNotification(final @NotNull String title, final @NotNull String content,
                                 final @Nullable Icon icon, final @Nullable AnAction @NotNull ... actions) {
        notify(title, content, NotificationType.INFORMATION, icon, actions);
    }

    /**
     * Shows an error: the message, then what went wrong, if known; with the given actions.
     */
    public void reportError(final @NotNull String title, final @NotNull String message,
                            final @Nullable Exception exception, final @Nullable AnAction @Nullable ... actions) {
        final String content = exception == null ? message : message + "\n" + describe(exception);
        notify(title, content, NotificationType.ERROR, null, actions);
        onErrorReported();
    }

    /**
     * What a background task calls with its failure.
     */
    public @NotNull Consumer<Exception> createErrorHandler(final @NotNull String title, final @NotNull String message) {
        return exception -> reportError(title, message, exception);
    }

    private void notify(final @NotNull String title, final @NotNull String content, final @NotNull NotificationType type,
                        final @Nullable Icon icon, final @Nullable AnAction @Nullable [] actions) {
        if (project.isDisposed()) {
            return;
        }
        final var notification = NotificationGroupManager.getInstance()
                .getNotificationGroup(getNotificationGroup())
                .createNotification(title, content, type)
                .setIcon(icon);
        if (actions != null) {
            for (final AnAction action : actions) {
                if (action != null) {
                    notification.addAction(action);
                    if (action instanceof NotificationHandler handler) {
                        handler.handle(notification);
                    }
                }
            }
        }
        notification.notify(project);
    }

    private static @NotNull String describe(final @NotNull Throwable exception) {
        final Throwable cause = exception.getCause() != null && exception.getMessage() == null ? exception.getCause() : exception;
        return cause.getMessage() == null ? cause.toString() : cause.getMessage();
    }
}
