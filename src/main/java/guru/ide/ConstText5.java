/*
 * Assembles a fixed 24-byte text on every toString call, one byte per int constant. Each constant
 * is shifted right without sign, only its low eight bits are kept, and the array is then decoded
 * with the default charset. ConstText6 repeats these constants for positions 0 through 20, and
 * ConstText9 repeats them for positions 0 through 18.
 */
package guru.ide;

final class ConstText5 {
   private int seed;
   /**
    * Kept only as constructed; the text does not depend on it.
    */
   private JobState owner;

   ConstText5(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      byte[] bytes = new byte[24];
      this.seed = 585685663;
      // With a shift of 6 the byte is bits 6 to 13 of the constant; larger shifts such as 22 pick
      // bits 22 to 29.
      bytes[0] = (byte)(this.seed >>> 6);
      this.seed = 1534606479;
      bytes[1] = (byte)(this.seed >>> 19);
      this.seed = -2033560018;
      bytes[2] = (byte)(this.seed >>> 4);
      this.seed = -440059247;
      bytes[3] = (byte)(this.seed >>> 21);
      this.seed = -1674241437;
      bytes[4] = (byte)(this.seed >>> 22);
      this.seed = 1983467160;
      bytes[5] = (byte)(this.seed >>> 15);
      this.seed = 1572854164;
      bytes[6] = (byte)(this.seed >>> 18);
      this.seed = -1713451856;
      bytes[7] = (byte)(this.seed >>> 22);
      this.seed = 478311170;
      bytes[8] = (byte)(this.seed >>> 22);
      this.seed = 1868954699;
      bytes[9] = (byte)(this.seed >>> 16);
      this.seed = 225667446;
      bytes[10] = (byte)(this.seed >>> 16);
      this.seed = 15114405;
      bytes[11] = (byte)(this.seed >>> 17);
      this.seed = 535565916;
      bytes[12] = (byte)(this.seed >>> 1);
      this.seed = -1643061961;
      bytes[13] = (byte)(this.seed >>> 6);
      this.seed = -942125776;
      bytes[14] = (byte)(this.seed >>> 5);
      this.seed = -1406232227;
      bytes[15] = (byte)(this.seed >>> 13);
      this.seed = -374317908;
      bytes[16] = (byte)(this.seed >>> 18);
      this.seed = -443768794;
      bytes[17] = (byte)(this.seed >>> 13);
      this.seed = -240862971;
      bytes[18] = (byte)(this.seed >>> 10);
      this.seed = 2061820576;
      bytes[19] = (byte)(this.seed >>> 17);
      this.seed = -198360274;
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 781055020;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726952555;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1652952652;
      bytes[23] = (byte)(this.seed >>> 16);
      // Decoding uses the platform default charset, so the resulting String can differ between
      // platforms if any byte is above 0x7F.
      return new String(bytes);
   }
}
