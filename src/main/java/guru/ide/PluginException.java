/*
 * Defines an unchecked exception for this package. Two public constructors pass a caller's
 * message, and optionally a cause, straight to RuntimeException. A private constructor takes only
 * a cause and builds its own message. It assembles a fixed 32-byte text from shifted int
 * constants, hands that text to CommonTextBundle.getText, and uses whatever comes back as the
 * message.
 */
package guru.ide;

import org.jetbrains.annotations.NotNull;

public final class PluginException extends RuntimeException {
   /**
    * Private, so only code inside this class can build an exception whose message comes from the
    * bundle lookup.
    */
   private PluginException(@NotNull Throwable cause) {
      // The message is computed inside the super call, before this object exists. That is why a
      // separate anonymous object builds the text, rather than a field or method of this class.
      super(CommonTextBundle.getText(new Object() {
         // Works the same way as the ConstText classes: seed is overwritten before each byte, and
         // the text depends only on the constants.
         private int seed = 0;

         // Assembles the text byte by byte from shifted constants.
         @Override
         public final String toString() {
            // Here the shifts go up to 23, so each byte comes from bits no higher than 30 and the
            // sign bit is never used.
            byte[] bytes = new byte[32];
            this.seed = 533737943;
            bytes[0] = (byte)(this.seed >>> 7);
            this.seed = -1458456638;
            bytes[1] = (byte)(this.seed >>> 7);
            this.seed = 918818974;
            bytes[2] = (byte)(this.seed >>> 23);
            this.seed = -1380629912;
            bytes[3] = (byte)(this.seed >>> 21);
            this.seed = -1283831866;
            bytes[4] = (byte)(this.seed >>> 19);
            this.seed = -1222790895;
            bytes[5] = (byte)(this.seed >>> 23);
            this.seed = -1754462232;
            bytes[6] = (byte)(this.seed >>> 23);
            this.seed = -1792334413;
            bytes[7] = (byte)(this.seed >>> 11);
            this.seed = 1018361164;
            bytes[8] = (byte)(this.seed >>> 15);
            this.seed = -1234314394;
            bytes[9] = (byte)(this.seed >>> 20);
            this.seed = -1069132259;
            bytes[10] = (byte)(this.seed >>> 4);
            this.seed = 1986765269;
            bytes[11] = (byte)(this.seed >>> 2);
            this.seed = 909213776;
            bytes[12] = (byte)(this.seed >>> 23);
            this.seed = 54763809;
            bytes[13] = (byte)(this.seed >>> 11);
            this.seed = -1311185457;
            bytes[14] = (byte)(this.seed >>> 5);
            this.seed = -1505126946;
            bytes[15] = (byte)(this.seed >>> 10);
            this.seed = 301711539;
            bytes[16] = (byte)(this.seed >>> 11);
            this.seed = -343929740;
            bytes[17] = (byte)(this.seed >>> 5);
            this.seed = 473491147;
            bytes[18] = (byte)(this.seed >>> 1);
            this.seed = 364391938;
            bytes[19] = (byte)(this.seed >>> 5);
            this.seed = 1761688124;
            bytes[20] = (byte)(this.seed >>> 7);
            this.seed = -1499854824;
            bytes[21] = (byte)(this.seed >>> 20);
            this.seed = 1127714165;
            bytes[22] = (byte)(this.seed >>> 15);
            this.seed = 2121124621;
            bytes[23] = (byte)(this.seed >>> 13);
            this.seed = 1493762794;
            bytes[24] = (byte)(this.seed >>> 4);
            this.seed = 1348044508;
            bytes[25] = (byte)(this.seed >>> 4);
            this.seed = -865750685;
            bytes[26] = (byte)(this.seed >>> 16);
            this.seed = 1557648217;
            bytes[27] = (byte)(this.seed >>> 22);
            this.seed = -1580370655;
            bytes[28] = (byte)(this.seed >>> 18);
            this.seed = -296292158;
            bytes[29] = (byte)(this.seed >>> 1);
            this.seed = 316272866;
            bytes[30] = (byte)(this.seed >>> 14);
            this.seed = -703344949;
            bytes[31] = (byte)(this.seed >>> 1);
            return new String(bytes);
         }
      }.toString()), cause);
   }

   public PluginException(@NotNull String message) {
      super(message);
   }

   /**
    * Keeps the given cause, so getCause and stack traces reach the underlying failure.
    */
   public PluginException(@NotNull String message, @NotNull Throwable cause) {
      super(message, cause);
   }
}
