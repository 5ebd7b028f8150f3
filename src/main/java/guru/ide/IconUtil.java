/*
 * Loads icons through this class's class loader, turning any loading failure into a null result,
 * and can prefer a size-specific variant of an icon path. loadSizedIcon derives a sized path
 * through calcPathWithSize, which caches each derived path in a concurrent map shared by all
 * callers. It then falls back to the plain path through load when the sized one yields null. The
 * separator, prefix and suffix used to derive sized paths, the debug message and the default icon
 * path are all strings assembled from byte arrays.
 */
package guru.ide;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities related to icons.
 */
public final class IconUtil {
  private static final Logger LOGGER = Logger.getInstance(IconUtil.class);

  /**
   * Paths resolve against the resources visible to this class's loader. Any exception is swallowed
   * after a debug log, so a failing load and a missing icon both reach the caller as null.
   */
  @Nullable
  public static Icon load(final @NotNull String path) {
    try {
      return IconLoader.findIcon(path, IconUtil.class.getClassLoader());
    } catch (final Exception ex) {
      // The message string is built every time this catch runs, even with debug logging off,
      // because toString is called before debug receives it.
      LOGGER.debug(new Object() {
        // Only used as scratch while each byte is computed; its final value is never read.
        private int state = 0;

        @Override
        public final String toString() {
          byte[] b = new byte[19];
          state = -1823183712;
          b[0] = (byte) (state >>> 12);
          state = -797567858;
          b[1] = (byte) (state >>> 12);
          state = 638792885;
          b[2] = (byte) (state >>> 7);
          state = 370876852;
          b[3] = (byte) (state >>> 14);
          state = 21600019;
          b[4] = (byte) (state >>> 10);
          state = 664487496;
          b[5] = (byte) (state >>> 4);
          state = -1103040243;
          b[6] = (byte) (state >>> 17);
          state = -1686848177;
          b[7] = (byte) (state >>> 16);
          state = 461239617;
          b[8] = (byte) (state >>> 19);
          state = -243654615;
          b[9] = (byte) (state >>> 8);
          state = -640831100;
          b[10] = (byte) (state >>> 10);
          state = -606959559;
          b[11] = (byte) (state >>> 22);
          state = -822965186;
          b[12] = (byte) (state >>> 5);
          state = 455477733;
          b[13] = (byte) (state >>> 19);
          state = -1875627283;
          b[14] = (byte) (state >>> 23);
          state = -1068406386;
          b[15] = (byte) (state >>> 8);
          state = -1738754508;
          b[16] = (byte) (state >>> 4);
          state = -239186423;
          b[17] = (byte) (state >>> 18);
          state = -1756456074;
          b[18] = (byte) (state >>> 3);
          return new String(b);
        }
      }.toString(), ex);
      return null;
    }
  }

  /**
   * With a path A + EXTENSION_SEPARATOR + B and size 16, this first tries A + SIZE_PREFIX + "16" +
   * SIZE_SUFFIX + EXTENSION_SEPARATOR + B, then the unchanged path if that load returns null.
   */
  @Nullable
  public static Icon loadSizedIcon(final @NotNull String path, final long size) {
    final Icon icon = load(calcPathWithSize(path, size));
    if (icon == null) {
      return load(path);
    }
    return icon;
  }

  /**
   * Inserts the size before the last separator. With no separator in the path, substringBeforeLast
   * yields the whole path and substringAfterLast yields "", so the result ends in the separator.
   * The lambda reads the captured path and size rather than its key argument.
   */
  @NotNull
  private static String calcPathWithSize(final @NotNull String path, final long size) {
    return sizedPathCache.computeIfAbsent(
        Pair.create(path, size),
        p -> StringUtils.substringBeforeLast(path, EXTENSION_SEPARATOR)
            + SIZE_PREFIX + size + SIZE_SUFFIX
            + EXTENSION_SEPARATOR + StringUtils.substringAfterLast(path, EXTENSION_SEPARATOR)
    );
  }

  /**
   * Throwing here also blocks creating instances through reflection.
   */
  private IconUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * A one-byte string decoded with the platform default charset, computed once at class
   * initialization.
   */
  @NotNull
  private static final String EXTENSION_SEPARATOR = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[1];
      state = -1823282016;
      b[0] = (byte) (state >>> 12);
      return new String(b);
    }
  }.toString();
  @NotNull
  private static final String SIZE_PREFIX = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[1];
      state = -1823081312;
      b[0] = (byte) (state >>> 12);
      return new String(b);
    }
  }.toString();
  @NotNull
  private static final String SIZE_SUFFIX = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[1];
      state = -1822999392;
      b[0] = (byte) (state >>> 12);
      return new String(b);
    }
  }.toString();
  /**
   * Keyed by path and size, one entry per distinct pair for the life of the class; computeIfAbsent
   * keeps concurrent callers from racing on the same key.
   */
  @NotNull
  private static final Map<@NotNull Pair<String, Long>, @NotNull String> sizedPathCache = new ConcurrentHashMap<>();

  public static final class Constants {
    private Constants() {
      throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Computed once, when Constants is first initialized.
     */
    @NotNull
    public static final String DEFAULT_PATH = new Object() {
      private int state = 0;

      @Override
      public final String toString() {
        byte[] b = new byte[23];
        state = -1823040352;
        b[0] = (byte) (state >>> 12);
        state = -797559666;
        b[1] = (byte) (state >>> 12);
        state = 638793653;
        b[2] = (byte) (state >>> 7);
        state = 370909620;
        b[3] = (byte) (state >>> 14);
        state = 21614355;
        b[4] = (byte) (state >>> 10);
        state = 664486648;
        b[5] = (byte) (state >>> 4);
        state = -1094127347;
        b[6] = (byte) (state >>> 17);
        state = -1687831217;
        b[7] = (byte) (state >>> 16);
        state = 456521025;
        b[8] = (byte) (state >>> 19);
        state = -243637975;
        b[9] = (byte) (state >>> 8);
        state = -640821884;
        b[10] = (byte) (state >>> 10);
        state = -619542471;
        b[11] = (byte) (state >>> 22);
        state = -822964578;
        b[12] = (byte) (state >>> 5);
        state = 437127653;
        b[13] = (byte) (state >>> 19);
        state = -1154206995;
        b[14] = (byte) (state >>> 23);
        state = -1068408434;
        b[15] = (byte) (state >>> 8);
        state = -1738754236;
        b[16] = (byte) (state >>> 4);
        state = -242856439;
        b[17] = (byte) (state >>> 18);
        state = -1756456042;
        b[18] = (byte) (state >>> 3);
        state = -1693776432;
        b[19] = (byte) (state >>> 5);
        state = -74068399;
        b[20] = (byte) (state >>> 10);
        state = 2002990354;
        b[21] = (byte) (state >>> 20);
        state = -1324976299;
        b[22] = (byte) (state >>> 12);
        return new String(b);
      }
    }.toString();
  }
}
