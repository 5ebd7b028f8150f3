package guru.ide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hands a text key and its arguments to the plug-in's bundles: CommonTextBundle, which falls back
 * to TextBundle. Nothing is decoded here.
 */
public final class StringDecoder {

  public static @NotNull String decode(final @NotNull String key, final @Nullable Object @NotNull ... params) {
    return params.length == 0 ? CommonTextBundle.getText(key) : CommonTextBundle.ftext(key, params);
  }

  public static @NotNull String format(final @NotNull String key, final @Nullable Object @NotNull ... params) {
    return decode(key, params);
  }

  private StringDecoder() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
