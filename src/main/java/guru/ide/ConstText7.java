/*
 * Builds a fixed 22-byte text on demand. Each byte is taken from an int constant shifted right
 * with >>> and cast to byte, and the array is then decoded with the default charset. ConstText8
 * uses the same constants for positions 0 through 16, so the two texts share those bytes.
 */
package guru.ide;

final class ConstText7 {
   private int seed;
   private JobState owner;

   /**
    * Holds the owner reference; nothing is computed until toString.
    */
   ConstText7(JobState owner) {
      this.owner = owner;
      this.seed = 0;
   }

   // Assembles the text byte by byte from shifted constants.
   @Override
   public final String toString() {
      byte[] bytes = new byte[22];
      this.seed = 585685663;
      // The cast keeps only eight bits and the largest shift here is 22, so the constant's sign
      // bit never reaches the byte.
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
      // Every call returns a newly built String from the same constants.
      return new String(bytes);
   }
}
