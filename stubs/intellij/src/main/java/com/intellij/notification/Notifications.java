// Stand-in of the IntelliJ Platform API: delivers a notification: printed to stdout and shown in the project's window.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import com.intellij.standin.StandInProject;
import org.jetbrains.annotations.*;

public interface Notifications {
  final class Bus {
    public static void notify(@NotNull Notification notification, @Nullable Project project) {
      System.out.println("NOTIFICATION " + notification.getType() + " " + notification.getTitle() + ": " + notification.getContent());
      if (project instanceof StandInProject p) p.showNotification(notification);
    }
  }
}
