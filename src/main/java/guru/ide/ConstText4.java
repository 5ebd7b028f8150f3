/*
 * Yields a fixed 27-byte text whenever toString runs. Every byte comes from an int constant
 * shifted right with >>> and cast to byte, and the array is decoded with the platform default
 * charset. It shares its first twenty constants with ConstText3 and its first four with the other
 * ConstText classes.
 */
package guru.ide;

final class ConstText4 {
   /**
    * Reset to zero at construction and overwritten before each byte, so it carries no meaning
    * between calls.
    */
   private int seed;
   private JobState owner;

   ConstText4(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      // Length 27 fixes the output size. Adding a byte means enlarging this array and adding one
      // more assignment in order.
      byte[] bytes = new byte[27];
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
      this.seed = 482505474;
      bytes[8] = (byte)(this.seed >>> 22);
      this.seed = 1869610059;
      bytes[9] = (byte)(this.seed >>> 16);
      this.seed = 225274230;
      bytes[10] = (byte)(this.seed >>> 16);
      this.seed = 13279397;
      bytes[11] = (byte)(this.seed >>> 17);
      this.seed = 535565916;
      bytes[12] = (byte)(this.seed >>> 1);
      this.seed = -1643062857;
      bytes[13] = (byte)(this.seed >>> 6);
      this.seed = -942126032;
      bytes[14] = (byte)(this.seed >>> 5);
      this.seed = -1406322339;
      bytes[15] = (byte)(this.seed >>> 13);
      this.seed = -374317908;
      bytes[16] = (byte)(this.seed >>> 18);
      this.seed = -443768794;
      bytes[17] = (byte)(this.seed >>> 13);
      this.seed = -240807675;
      bytes[18] = (byte)(this.seed >>> 10);
      this.seed = 2052907680;
      bytes[19] = (byte)(this.seed >>> 17);
      this.seed = -198360290;
      // From here on the constants differ from ConstText3, which is where the two texts may start
      // to diverge.
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 770569260;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726952587;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1653280332;
      bytes[23] = (byte)(this.seed >>> 16);
      this.seed = -1897087586;
      bytes[24] = (byte)(this.seed >>> 13);
      this.seed = 2046223397;
      bytes[25] = (byte)(this.seed >>> 12);
      this.seed = -639571577;
      bytes[26] = (byte)(this.seed >>> 9);
      return new String(bytes);
   }
}
