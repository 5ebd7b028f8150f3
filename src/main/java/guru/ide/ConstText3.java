/*
 * Rebuilds a fixed 25-byte text on each toString call from a sequence of int constants. Each
 * constant is shifted right without sign and cut to its low eight bits, then the array is decoded
 * with the default charset. Positions 0 through 19 use the same constants as ConstText4, so those
 * two texts agree on their first twenty bytes.
 */
package guru.ide;

final class ConstText3 {
   private int seed;
   /**
    * Not read by toString; the text depends only on the constants below.
    */
   private JobState owner;

   ConstText3(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      byte[] bytes = new byte[25];
      this.seed = 585685663;
      // This line shows the rule every line follows: shifting by 6 moves bits 6 through 13 down to
      // bits 0 through 7, and the byte cast drops everything above them.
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
      this.seed = -198360154;
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 757986348;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726952539;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1653804620;
      bytes[23] = (byte)(this.seed >>> 16);
      this.seed = -1897087586;
      bytes[24] = (byte)(this.seed >>> 13);
      // Each call allocates a fresh array and String, so callers get a new object every time.
      return new String(bytes);
   }
}
