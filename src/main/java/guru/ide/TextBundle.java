/*
 * Resolves text by key from the resource bundle at text.TextBundle through one eagerly created
 * private instance, which BundleLoader loads for the current locale. getFormattedText applies
 * String.format to the text it looks up.
 */
package guru.ide;

import com.intellij.DynamicBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;

import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * Fallback bundle. CommonTextBundle.getText reads from it when its own text for a key is empty.
 */
public class TextBundle extends DynamicBundle {
  private static Logger logger;

  static {
    Logger.getInstance(TextBundle.class);
  }

  @NonNls
  private static final @NotNull String BUNDLE_PATH = "text.TextBundle";
  private static final @NotNull TextBundle INSTANCE = new TextBundle();

  private TextBundle() {
    super(BUNDLE_PATH);
  }

  @Override
  protected @NotNull ResourceBundle findBundle(@NotNull final String pathToBundle,
                                               final @NotNull ClassLoader classLoader,
                                               final ResourceBundle.@NotNull Control control) {
      // Takes the same loading path as CommonTextBundle, so both bundles resolve against the
      // locale that getLocale() reports.
      return BundleLoader.loadBundle(pathToBundle, getLocale(), classLoader, control);
  }

  public static @NotNull String getText(final @PropertyKey(resourceBundle = BUNDLE_PATH) @NotNull String key) {
    // Returns the text as it is, with no further fallback, so an entry that is empty here stays
    // empty for callers of CommonTextBundle.getText.
    return INSTANCE.getMessage(key);
  }

  /**
   * Too few params for the specifiers in the text throws an IllegalFormatException.
   */
  public static @NotNull String getFormattedText(final @PropertyKey(resourceBundle = BUNDLE_PATH) @NotNull String key,
                                                 final @Nullable @NlsSafe Object @NotNull ... params) {
      //noinspection DialogTitleCapitalization
      return String.format(getText(key), params);
  }
}
