// Stand-in of the IntelliJ Platform API: the notification groups that the host registered from plugin.xml.
package com.intellij.notification;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.jetbrains.annotations.*;

@Service
public final class NotificationGroupManager {
  private final Map<String, NotificationGroup> groups = new ConcurrentHashMap<>();

  public static @NotNull NotificationGroupManager getInstance() {
    return ApplicationManager.getApplication().getService(NotificationGroupManager.class);
  }

  public @Nullable NotificationGroup getNotificationGroup(@NotNull String groupId) {
    return groups.get(groupId);
  }

  /** Host side: registers a group declared in plugin.xml. */
  public void registerNotificationGroup(@NotNull NotificationGroup group) {
    groups.put(group.getDisplayId(), group);
  }
}
