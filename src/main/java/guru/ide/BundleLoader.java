package guru.ide;

import java.util.Locale;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the plug-in's resource bundles with the control and class loader the platform hands in.
 */
public final class BundleLoader {

  public static @NotNull ResourceBundle loadBundle(final @NotNull String pathToBundle, final @NotNull Locale locale,
                                                   final @NotNull ClassLoader classLoader,
                                                   final ResourceBundle.@NotNull Control control) {
    return ResourceBundle.getBundle(pathToBundle, locale, classLoader, control);
  }

  private BundleLoader() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
