/*
 * Turns 25 int constants into a fixed 25-byte text on each toString call. It keeps the low eight
 * bits of every constant after an unsigned right shift and decodes the array with the default
 * charset. It matches ConstText5's constants for positions 0 through 18, differs from there, and
 * ends one byte longer.
 */
package guru.ide;

final class ConstText9 {
   /**
    * Scratch value overwritten before each byte, so the result never depends on what it held.
    */
   private int seed;
   private JobState owner;

   ConstText9(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      byte[] bytes = new byte[25];
      this.seed = 585685663;
      // Each step follows the same rule: for a shift of s, the byte holds bits s to s+7 of the
      // constant.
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
      this.seed = 2059854496;
      bytes[19] = (byte)(this.seed >>> 17);
      this.seed = -198360306;
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 768472108;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726952675;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1654263372;
      bytes[23] = (byte)(this.seed >>> 16);
      this.seed = -1897030242;
      bytes[24] = (byte)(this.seed >>> 13);
      // A fresh array and String are made per call, so repeated calls return equal but distinct
      // objects.
      return new String(bytes);
   }
}
