// Stand-in of the IntelliJ Platform API: a notification group declared in plugin.xml, which creates its notifications.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

public final class NotificationGroup {
  private final String id;

  public NotificationGroup(@NotNull String id) {
    this.id = id;
  }

  public @NotNull String getDisplayId() {
    return id;
  }

  public @NotNull Notification createNotification(@NotNull String title, @NotNull String content, @NotNull NotificationType type) {
    return new Notification(id, title, content, type);
  }

  public @NotNull Notification createNotification(@NotNull String content, @NotNull NotificationType type) {
    return createNotification("", content, type);
  }
}
