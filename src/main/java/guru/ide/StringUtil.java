package guru.ide;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.WordUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities related to strings.
 */
public final class StringUtil {
  /**
   * Truncates string to max length of 90 characters. If the string is longer, a suffix will be appended.
   *
   * @param str Nullable string.
   */
  @NotNull
  public static String wrapDots(@Nullable final String str) {
    return wrapDots(str, DEFAULT_MAX_LENGTH);
  }

  /**
   * Truncates string if the string is longer than the max length. In that case a suffix will be appended.
   *
   * @param str    Nullable string.
   * @param maxLen Max string length.
   */
  @NotNull
  public static String wrapDots(@Nullable final String str, final int maxLen) {
    // Null yields an empty string, never the suffix.
    if (str == null) {
      return "";
    }
    // Strings up to maxLen pass unchanged. With maxLen 90, a 91-character string is cut and
    // suffixed. A negative maxLen makes substring throw.
    if (str.length() <= maxLen) {
      return str;
    }

    // Trimming removes whitespace around the kept part so none sits before the suffix. This can
    // leave fewer than maxLen characters.
    return str.substring(0, maxLen).trim() + new Object() {
      private int state = 0;

      @Override
      public final String toString() {
        byte[] b = new byte[3];
        state = -1408902728;
        b[0] = (byte) (state >>> 13);
        state = -1956172179;
        b[1] = (byte) (state >>> 8);
        state = -1854834036;
        b[2] = (byte) (state >>> 19);
        return new String(b);
      }
    }.toString();
  }

  /**
   * Strings shorter than WRAP_WIDTH (120) are returned unchanged, with no escaping or wrapping.
   * Longer ones are whitespace-normalized, HTML-escaped, wrapped and placed into WRAP_FORMAT.
   */
  @NotNull
  public static String wrapHtml(final @Nullable String str) {
    if (str == null) {
      return "";
    }
    if (str.length() < WRAP_WIDTH) {
      return str;
    }

    // Collapses whitespace runs and newlines to single spaces, so wrap points depend only on
    // words.
    final var normalized = StringUtils.normalizeSpace(str);
    // Wrapping happens before escaping, so a split never falls inside an escaped character. The
    // wrap marks its breaks with newlines (none is left after normalizing), which become the
    // LINE_BREAK markup after escaping, so that markup is not itself escaped. The true flag splits
    // words longer than the width.
    final var wrapped = WordUtils.wrap(
        normalized,
        WRAP_WIDTH,
        "\n",
        true
    );
    final var escaped = StringEscapeUtils.escapeHtml4(wrapped).replace("\n", LINE_BREAK);
    return String.format(WRAP_FORMAT, escaped);
  }

  @NotNull
  private static String wrapHtml(final @Nullable String str, final int wrapWidth) {
    if (str == null) {
      return "";
    }
    if (str.length() < WRAP_WIDTH) {
      return str;
    }

    final var normalized = StringUtils.normalizeSpace(str);
    final var escaped = StringEscapeUtils.escapeHtml4(normalized);
    final var wrapped = WordUtils.wrap(
        escaped,
        WRAP_WIDTH,
        LINE_BREAK,
        true
    );
    return String.format(WRAP_FORMAT, wrapped);
  }

  @NotNull
  public static String bold(final @Nullable String str) {
    // Whitespace-only input passes this check; normalizing turns it empty, so BOLD_FORMAT is
    // applied to an empty string.
    if (str == null || str.isEmpty()) {
      return "";
    }

    final var normalized = StringUtils.normalizeSpace(str);
    final var escaped = StringEscapeUtils.escapeHtml4(normalized);
    return String.format(BOLD_FORMAT, escaped);
  }

  /**
   * A null string contains nothing and yields false.
   */
  public static boolean contains(final @Nullable String string, final @NotNull String substring) {
    if (string == null) {
      return false;
    }
    return string.contains(substring);
  }

  /**
   * Returns the text after the last splitter. For "a.b.c" with "." it returns "c". With no
   * splitter it returns the whole string, and with a trailing splitter it returns "". The whole
   * splitter is skipped.
   */
  @NotNull
  public static String getLastElement(
      final @Nullable String str,
      final @NotNull String splitter
  ) {
    if (str == null || str.isEmpty()) {
      return "";
    }
    final var index = str.lastIndexOf(splitter);
    return index >= 0 ? str.substring(index + splitter.length()) : str;
  }

  private StringUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  @NotNull
  private static String blank = "";
  @NotNull
  public static final String TRUNCATION_SUFFIX = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[1];
      state = -1408894536;
      b[0] = (byte) (state >>> 13);
      return new String(b);
    }
  }.toString();
  @NotNull
  private static final String WRAP_FORMAT = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[15];
      state = -1408788040;
      b[0] = (byte) (state >>> 13);
      state = -1956157331;
      b[1] = (byte) (state >>> 8);
      state = -1818133876;
      b[2] = (byte) (state >>> 19);
      state = -997837386;
      b[3] = (byte) (state >>> 2);
      state = 1399804771;
      b[4] = (byte) (state >>> 3);
      state = 424474650;
      b[5] = (byte) (state >>> 10);
      state = 318123097;
      b[6] = (byte) (state >>> 23);
      state = 13367014;
      b[7] = (byte) (state >>> 1);
      state = -1954166152;
      b[8] = (byte) (state >>> 1);
      state = 98955136;
      b[9] = (byte) (state >>> 13);
      state = 435524416;
      b[10] = (byte) (state >>> 3);
      state = -1370582814;
      b[11] = (byte) (state >>> 13);
      state = 789984915;
      b[12] = (byte) (state >>> 7);
      state = -1653819284;
      b[13] = (byte) (state >>> 16);
      state = -1658946143;
      b[14] = (byte) (state >>> 9);
      return new String(b);
    }
  }.toString();
  @NotNull
  private static final String BOLD_FORMAT = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[22];
      state = -1408788040;
      b[0] = (byte) (state >>> 13);
      state = -1956157331;
      b[1] = (byte) (state >>> 8);
      state = -1818133876;
      b[2] = (byte) (state >>> 19);
      state = -997837386;
      b[3] = (byte) (state >>> 2);
      state = 1399804771;
      b[4] = (byte) (state >>> 3);
      state = 424474650;
      b[5] = (byte) (state >>> 10);
      state = 511061081;
      b[6] = (byte) (state >>> 23);
      state = 13366980;
      b[7] = (byte) (state >>> 1);
      state = -1954166148;
      b[8] = (byte) (state >>> 1);
      state = 98873216;
      b[9] = (byte) (state >>> 13);
      state = 435524504;
      b[10] = (byte) (state >>> 3);
      state = -1371041566;
      b[11] = (byte) (state >>> 13);
      state = 789983507;
      b[12] = (byte) (state >>> 7);
      state = -1657816980;
      b[13] = (byte) (state >>> 16);
      state = -1658946143;
      b[14] = (byte) (state >>> 9);
      state = -722431425;
      b[15] = (byte) (state >>> 18);
      state = 407013757;
      b[16] = (byte) (state >>> 3);
      state = 143157330;
      b[17] = (byte) (state >>> 8);
      state = 985297719;
      b[18] = (byte) (state >>> 15);
      state = -441338810;
      b[19] = (byte) (state >>> 10);
      state = -675916869;
      b[20] = (byte) (state >>> 15);
      state = 25419793;
      b[21] = (byte) (state >>> 12);
      return new String(b);
    }
  }.toString();
  @NotNull
  private static final String LINE_BREAK = new Object() {
    private int state = 0;

    @Override
    public final String toString() {
      byte[] b = new byte[5];
      state = -1408788040;
      b[0] = (byte) (state >>> 13);
      state = -1956158867;
      b[1] = (byte) (state >>> 8);
      state = -1819182452;
      b[2] = (byte) (state >>> 19);
      state = -997837634;
      b[3] = (byte) (state >>> 2);
      state = 1399804403;
      b[4] = (byte) (state >>> 3);
      return new String(b);
    }
  }.toString();
  private static final int DEFAULT_MAX_LENGTH = 90;
  private static final int WRAP_WIDTH = 120;
}
