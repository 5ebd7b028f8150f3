/*
 * Single-method callback that receives a platform Notification to act on.
 */
package guru.ide;

import com.intellij.notification.Notification;

import org.jetbrains.annotations.NotNull;

public interface NotificationHandler {

    void handle(@NotNull Notification notification);
}
