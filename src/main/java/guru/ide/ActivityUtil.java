package guru.ide;

import com.intellij.ide.ActivityTracker;

/**
 * Notifies the IDE's activity tracker that the user is active.
 */
public final class ActivityUtil {

  /**
   * Bumps the tracker's counter so the IDE registers this as user activity.
   */
  public static void trackActivity() {
    ActivityTracker.getInstance().inc();
  }

  private ActivityUtil() {
    throw new UnsupportedOperationException(
        "This is a utility class and cannot be instantiated");
  }
}
