/*
 * Creates a fixed 24-byte text each time toString runs. Each position takes the low eight bits of
 * an int constant after an unsigned right shift, and the array is decoded with the platform
 * default charset. Positions 0 through 16 reuse ConstText7's constants; from position 17 on the
 * constants differ, and two more bytes follow.
 */
package guru.ide;

final class ConstText8 {
   /**
    * Written before each read in toString, so it keeps no state that matters between calls.
    */
   private int seed;
   private JobState owner;

   ConstText8(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      // The size 24 and the 24 assignments below must stay in step; a skipped index stays zero in
      // the output.
      byte[] bytes = new byte[24];
      this.seed = 585685663;
      bytes[0] = (byte)(this.seed >>> 6);
      this.seed = 1534606479;
      bytes[1] = (byte)(this.seed >>> 19);
      this.seed = -2033560018;
      bytes[2] = (byte)(this.seed >>> 4);
      this.seed = -440059247;
      bytes[3] = (byte)(this.seed >>> 21);
      this.seed = -1665852829;
      bytes[4] = (byte)(this.seed >>> 22);
      this.seed = 1983041176;
      bytes[5] = (byte)(this.seed >>> 15);
      this.seed = 1574164884;
      bytes[6] = (byte)(this.seed >>> 18);
      this.seed = -1667314512;
      bytes[7] = (byte)(this.seed >>> 22);
      this.seed = 507671298;
      bytes[8] = (byte)(this.seed >>> 22);
      this.seed = 1865350219;
      bytes[9] = (byte)(this.seed >>> 16);
      this.seed = 224815478;
      bytes[10] = (byte)(this.seed >>> 16);
      this.seed = 12755109;
      bytes[11] = (byte)(this.seed >>> 17);
      this.seed = 535566034;
      bytes[12] = (byte)(this.seed >>> 1);
      this.seed = -1643062473;
      bytes[13] = (byte)(this.seed >>> 6);
      this.seed = -942125904;
      bytes[14] = (byte)(this.seed >>> 5);
      this.seed = -1406363299;
      bytes[15] = (byte)(this.seed >>> 13);
      this.seed = -390570836;
      bytes[16] = (byte)(this.seed >>> 18);
      this.seed = -443785178;
      bytes[17] = (byte)(this.seed >>> 13);
      this.seed = -240796411;
      bytes[18] = (byte)(this.seed >>> 10);
      this.seed = 2061296288;
      bytes[19] = (byte)(this.seed >>> 17);
      this.seed = -198360154;
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 749597740;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726952587;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1653280332;
      bytes[23] = (byte)(this.seed >>> 16);
      // Default-charset decoding means the same bytes can yield a different String on a platform
      // with another default.
      return new String(bytes);
   }
}
