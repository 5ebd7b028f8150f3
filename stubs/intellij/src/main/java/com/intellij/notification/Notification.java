// Stand-in of the IntelliJ Platform API: a notification, shown in the project window's notification area with its actions as buttons.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;
import org.jetbrains.annotations.*;

/**
 * Holds the notification's text, icon and actions; expire marks it once and runs every whenExpired
 * callback at that moment, so callbacks added afterwards never run.
 */
public class Notification {
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;
  private final List<AnAction> actions = new CopyOnWriteArrayList<>();
  private final List<Runnable> whenExpired = new CopyOnWriteArrayList<>();
  private Icon icon;
  private volatile boolean expired;

  public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public @NotNull String getGroupId() {
    return groupId;
  }

  public @NotNull String getTitle() {
    return title;
  }

  public @NotNull String getContent() {
    return content;
  }

  public @NotNull NotificationType getType() {
    return type;
  }

  public @Nullable Icon getIcon() {
    return icon;
  }

  public @NotNull Notification setIcon(@Nullable Icon icon) {
    this.icon = icon;
    return this;
  }

  public @NotNull Notification addAction(@NotNull AnAction action) {
    actions.add(action);
    return this;
  }

  public @NotNull List<AnAction> getActions() {
    return actions;
  }

  public void notify(@Nullable Project project) {
    Notifications.Bus.notify(this, project);
  }

  public void whenExpired(@NotNull Runnable runnable) {
    whenExpired.add(runnable);
  }

  public boolean isExpired() {
    return expired;
  }

  public void expire() {
    if (!expired) {
      expired = true;
      whenExpired.forEach(Runnable::run);
    }
  }
}
