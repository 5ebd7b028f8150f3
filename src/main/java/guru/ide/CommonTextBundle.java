/*
 * Looks up user-facing text by key in the resource bundle at text.CommonTextBundle through one
 * private instance, which uses BundleLoader to locate the bundle for the current locale. When the
 * lookup returns an empty string, getText retries the same key in TextBundle, and ftext formats
 * whichever text results.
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

public class CommonTextBundle extends DynamicBundle {
  private static Logger logger;

  static {
    Logger.getInstance(CommonTextBundle.class);
  }

  @NonNls
  private static final @NotNull String BUNDLE_PATH = "text.CommonTextBundle";
  /**
   * Created eagerly when the class is initialised, and every static lookup goes through this one
   * instance.
   */
  private static final @NotNull CommonTextBundle INSTANCE = new CommonTextBundle();

  private CommonTextBundle() {
    super(BUNDLE_PATH);
  }

  @Override
  protected @NotNull ResourceBundle findBundle(@NotNull final String pathToBundle,
                                               final @NotNull ClassLoader classLoader,
                                               final ResourceBundle.@NotNull Control control) {
      // Delegates to BundleLoader, passing the locale from getLocale() together with the class
      // loader and control it receives.
      return BundleLoader.loadBundle(pathToBundle, getLocale(), classLoader, control);
  }

  public static @NlsSafe @NotNull String getText(final @PropertyKey(resourceBundle = BUNDLE_PATH) @NotNull String key) {
    final @NlsSafe String text = INSTANCE.getMessage(key);

    // An empty text means this bundle has none for the key; fall back to TextBundle.
    if (text.isEmpty()) {
        return TextBundle.getText(key);
    }

    return text;
  }

  /**
   * The text is passed to String.format, so its specifiers must match params: too few params for
   * the specifiers throws an IllegalFormatException at run time.
   */
  public static @NlsSafe @NotNull String ftext(final @PropertyKey(resourceBundle = BUNDLE_PATH) @NotNull String key,
                                          final @Nullable @NlsSafe Object @NotNull ... params) {
      //noinspection DialogTitleCapitalization
      return String.format(getText(key), params);
  }
}
