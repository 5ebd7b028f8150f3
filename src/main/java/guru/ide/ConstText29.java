/*
 * Produces a fixed 24-byte text each time toString is called. Every byte is the low eight bits of
 * an int constant after an unsigned right shift, and the result is decoded with the default
 * charset. The first four constants are the same as in the other classes here, so all of their
 * texts share those leading bytes.
 */
package guru.ide;

final class ConstText29 {
   /**
    * Overwritten with a new constant before every byte, so whatever it held before a call plays no
    * part.
    */
   private int seed;
   private JobState owner;

   ConstText29(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      // The array size fixes the result at 24 bytes, and each index from 0 to 23 is set exactly
      // once below.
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
      this.seed = 1983565464;
      bytes[5] = (byte)(this.seed >>> 15);
      this.seed = 1572592020;
      bytes[6] = (byte)(this.seed >>> 18);
      this.seed = -1952527184;
      bytes[7] = (byte)(this.seed >>> 22);
      this.seed = 407008002;
      bytes[8] = (byte)(this.seed >>> 22);
      this.seed = 1869413451;
      bytes[9] = (byte)(this.seed >>> 16);
      this.seed = 225208694;
      bytes[10] = (byte)(this.seed >>> 16);
      this.seed = 6070437;
      bytes[11] = (byte)(this.seed >>> 17);
      this.seed = 535566028;
      bytes[12] = (byte)(this.seed >>> 1);
      this.seed = -1643063177;
      bytes[13] = (byte)(this.seed >>> 6);
      this.seed = -942125776;
      bytes[14] = (byte)(this.seed >>> 5);
      this.seed = -1406297763;
      bytes[15] = (byte)(this.seed >>> 13);
      this.seed = -376152916;
      bytes[16] = (byte)(this.seed >>> 18);
      this.seed = -443776986;
      bytes[17] = (byte)(this.seed >>> 13);
      this.seed = -240862971;
      bytes[18] = (byte)(this.seed >>> 10);
      this.seed = 2062082720;
      bytes[19] = (byte)(this.seed >>> 17);
      this.seed = -198360242;
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 781055020;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726952603;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1654263372;
      bytes[23] = (byte)(this.seed >>> 16);
      // The bytes are decoded as a whole, so a multi-byte character may span adjacent positions.
      return new String(bytes);
   }
}
