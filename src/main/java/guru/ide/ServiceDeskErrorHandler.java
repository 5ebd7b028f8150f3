/*
 * Handles IDE error reports by opening a web page in the browser instead of sending the logged
 * events anywhere. The action label and the page address are both fetched from TextBundle, using
 * keys assembled at run time from byte arrays.
 */
package guru.ide;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.ErrorReportSubmitter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.intellij.util.Consumer;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceDeskErrorHandler extends ErrorReportSubmitter {
  /**
   * Supplies the label of the report action, looked up by a 25-byte key.
   */
  @Override
  public @NotNull String getReportActionText() {
    return TextBundle.getText(new Object() {
      @Override
      public String toString() {
        // Each byte is the low eight bits of an int constant shifted right without sign extension;
        // the bytes are decoded with the platform default charset.
        final var bytes = new byte[25];
        bytes[0] = (byte) (-1158258735 >>> 0xC);
        bytes[1] = (byte) (-1722453379 >>> 0x8);
        bytes[2] = (byte) (-1085487387 >>> 0x1);
        bytes[3] = (byte) (533428943 >>> 0xB);
        bytes[4] = (byte) (-1084659930 >>> 0x4);
        bytes[5] = (byte) (-771191889 >>> 0x6);
        bytes[6] = (byte) (1317438397 >>> 0xC);
        bytes[7] = (byte) (-1911879224 >>> 0xB);
        bytes[8] = (byte) (-842602233 >>> 0xC);
        bytes[9] = (byte) (2144978502 >>> 0x4);
        bytes[10] = (byte) (-1863476574 >>> 0xD);
        bytes[11] = (byte) (-1504522598 >>> 0x14);
        bytes[12] = (byte) (-1667815558 >>> 0xC);
        bytes[13] = (byte) (-1330024281 >>> 0xB);
        bytes[14] = (byte) (1640959970 >>> 0x18);
        bytes[15] = (byte) (-1520915258 >>> 0x1);
        bytes[16] = (byte) (1005153190 >>> 0x3);
        bytes[17] = (byte) (-605521078 >>> 0x3);
        bytes[18] = (byte) (813168372 >>> 0x4);
        bytes[19] = (byte) (-1665812766 >>> 0x4);
        bytes[20] = (byte) (-1221480074 >>> 0x3);
        bytes[21] = (byte) (1804384770 >>> 0x7);
        bytes[22] = (byte) (684364564 >>> 0x11);
        bytes[23] = (byte) (-820600210 >>> 0x15);
        bytes[24] = (byte) (3804764 >>> 0xF);
        return new String(bytes);
      }
    }.toString());
  }

  /**
   * Ignores the events, additionalInfo and parentComponent, and never calls the consumer, so no
   * SubmittedReportInfo is ever delivered.
   */
  @Override
  public boolean submit(
      IdeaLoggingEvent @NotNull [] events,
      @Nullable String additionalInfo,
      final @NotNull Component parentComponent,
      final @NotNull Consumer<? super SubmittedReportInfo> consumer) {
    // The 17-byte key shares its first fourteen constants and shifts with the label key above and
    // differs from byte 14 on. The bundle text it selects is passed straight to
    // BrowserUtil.browse.
    BrowserUtil.browse(TextBundle.getText(new Object() {
      @Override
      public String toString() {
        final var bytes = new byte[17];
        bytes[0] = (byte) (-1158258735 >>> 0xC);
        bytes[1] = (byte) (-1722453379 >>> 0x8);
        bytes[2] = (byte) (-1085487387 >>> 0x1);
        bytes[3] = (byte) (533428943 >>> 0xB);
        bytes[4] = (byte) (-1084659930 >>> 0x4);
        bytes[5] = (byte) (-771191889 >>> 0x6);
        bytes[6] = (byte) (1317438397 >>> 0xC);
        bytes[7] = (byte) (-1911879224 >>> 0xB);
        bytes[8] = (byte) (-842602233 >>> 0xC);
        bytes[9] = (byte) (2144978502 >>> 0x4);
        bytes[10] = (byte) (-1863476574 >>> 0xD);
        bytes[11] = (byte) (-1504522598 >>> 0x14);
        bytes[12] = (byte) (-1667815558 >>> 0xC);
        bytes[13] = (byte) (-1330024281 >>> 0xB);
        bytes[14] = (byte) (1976504290 >>> 0x18);
        bytes[15] = (byte) (-1520915228 >>> 0x1);
        bytes[16] = (byte) (1005153126 >>> 0x3);
        return new String(bytes);
      }
    }.toString()));

    // Returns false whether or not the browser opened.
    return false;
  }
}
