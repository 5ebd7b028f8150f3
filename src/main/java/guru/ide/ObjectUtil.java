/*
 * Returns a fallback value when the given one is null.
 */
package guru.ide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities related to objects.
 */
public final class ObjectUtil {
  /**
   * Only null triggers the fallback; empty strings or collections pass through.
   */
  public static <T> T nonNullOrDefault(final @Nullable T nullable, final @NotNull T defaultValue) {
    return nullable != null ? nullable : defaultValue;
  }

  private ObjectUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
