// Stand-in of the IntelliJ Platform API: a message bundle that returns the key itself for a key its bundle lacks.
package com.intellij;

import java.text.MessageFormat;
import java.util.*;
import org.jetbrains.annotations.NotNull;

/**
 * Loads the properties bundle only once, on the first message, and gives back the key itself when
 * the bundle or key is missing.
 */
public class DynamicBundle {
  private final String pathToBundle;
  private ResourceBundle bundle;
  private boolean loaded;

  protected DynamicBundle(@NotNull String pathToBundle) {
    this.pathToBundle = pathToBundle;
  }

  public static @NotNull Locale getLocale() {
    return Locale.getDefault();
  }

  protected @NotNull ResourceBundle findBundle(@NotNull String pathToBundle, @NotNull ClassLoader loader,
                                               @NotNull ResourceBundle.Control control) {
    return ResourceBundle.getBundle(pathToBundle, getLocale(), loader, control);
  }

  public @NotNull String getMessage(@NotNull String key, Object @NotNull ... params) {
    ResourceBundle b = bundle();
    if (b == null || !b.containsKey(key)) return key;
    String value = b.getString(key);
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }

  private synchronized ResourceBundle bundle() {
    if (!loaded) {
      loaded = true;
      try {
        bundle = findBundle(pathToBundle, getClass().getClassLoader(),
            ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
      } catch (MissingResourceException e) {
        bundle = null;
      }
    }
    return bundle;
  }
}
