/*
 * Builds a fixed 30-byte text on demand. toString takes each byte from the low eight bits of an
 * int constant shifted right without sign, then decodes the array with the platform default
 * charset. Its first four constants match those of the other ConstText classes in this package, so
 * all of their texts begin with the same four bytes.
 */
package guru.ide;

final class ConstText28 {
   /**
    * Holds the current constant while toString runs. Each step writes it before reading it, so its
    * value between calls never affects the result.
    */
   private int seed;
   private JobState owner;

   /**
    * Stores the owner and nothing more. No text is built until toString runs, and every call
    * rebuilds it from scratch.
    */
   ConstText28(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      byte[] bytes = new byte[30];
      this.seed = 585685663;
      // The cast keeps bits 6 through 13 of the constant. Because >>> fills with zeros only from
      // the top, the constant's sign never reaches those bits.
      bytes[0] = (byte)(this.seed >>> 6);
      this.seed = 1534606479;
      bytes[1] = (byte)(this.seed >>> 19);
      this.seed = -2033560018;
      bytes[2] = (byte)(this.seed >>> 4);
      this.seed = -440059247;
      bytes[3] = (byte)(this.seed >>> 21);
      this.seed = -1737155997;
      bytes[4] = (byte)(this.seed >>> 22);
      this.seed = 1983270552;
      bytes[5] = (byte)(this.seed >>> 15);
      this.seed = 1572067732;
      bytes[6] = (byte)(this.seed >>> 18);
      this.seed = -1952527184;
      bytes[7] = (byte)(this.seed >>> 22);
      this.seed = 469922562;
      bytes[8] = (byte)(this.seed >>> 22);
      this.seed = 1869806667;
      bytes[9] = (byte)(this.seed >>> 16);
      this.seed = 225405302;
      bytes[10] = (byte)(this.seed >>> 16);
      this.seed = 13541541;
      bytes[11] = (byte)(this.seed >>> 17);
      this.seed = 535566052;
      bytes[12] = (byte)(this.seed >>> 1);
      this.seed = -1643062921;
      bytes[13] = (byte)(this.seed >>> 6);
      this.seed = -942125456;
      bytes[14] = (byte)(this.seed >>> 5);
      this.seed = -1406240419;
      bytes[15] = (byte)(this.seed >>> 13);
      this.seed = -390570836;
      bytes[16] = (byte)(this.seed >>> 18);
      this.seed = -443645914;
      bytes[17] = (byte)(this.seed >>> 13);
      this.seed = -240802555;
      bytes[18] = (byte)(this.seed >>> 10);
      this.seed = 2062082720;
      bytes[19] = (byte)(this.seed >>> 17);
      this.seed = -198360218;
      bytes[20] = (byte)(this.seed >>> 3);
      this.seed = 749597740;
      bytes[21] = (byte)(this.seed >>> 21);
      this.seed = -1726953099;
      bytes[22] = (byte)(this.seed >>> 3);
      this.seed = -1653411404;
      bytes[23] = (byte)(this.seed >>> 16);
      this.seed = -1897087586;
      bytes[24] = (byte)(this.seed >>> 13);
      this.seed = 2046190629;
      bytes[25] = (byte)(this.seed >>> 12);
      this.seed = -639572601;
      bytes[26] = (byte)(this.seed >>> 9);
      this.seed = 802893565;
      bytes[27] = (byte)(this.seed >>> 11);
      this.seed = -866458040;
      bytes[28] = (byte)(this.seed >>> 9);
      this.seed = -1384979759;
      bytes[29] = (byte)(this.seed >>> 1);
      // new String(byte[]) decodes with the default charset. Any byte above 0x7F may therefore
      // decode to different characters, or a different length, on platforms with different
      // defaults.
      return new String(bytes);
   }
}
