/*
 * Holds a package-private class whose toString assembles a fixed 31-byte sequence into a String,
 * built afresh on each call.
 */
package guru.ide;

final class TaskFailedText {
    /**
     * Scratch value, overwritten before every use, so the result never depends on earlier calls.
     */
    private int seed = 0;
    @Override
    public final String toString() {
        byte[] bs = new byte[31];
        this.seed = -928825815;
        // Each byte keeps only the low 8 bits of the shifted int: for example (byte)(0x12345678
        // >>> 8) is 0x56.
        bs[0] = (byte)(seed >>> 15);
        seed = -1597817324;
        bs[1] = (byte)(seed >>> 17);
        seed = -1152756904;
        bs[2] = (byte)(seed >>> 19);
        seed = 404354760;
        bs[3] = (byte)(seed >>> 4);
        seed = 1892325834;
        bs[4] = (byte)(seed >>> 17);
        seed = -714821957;
        bs[5] = (byte)(seed >>> 16);
        seed = 606668244;
        bs[6] = (byte)(seed >>> 11);
        seed = 2000844385;
        bs[7] = (byte)(seed >>> 20);
        seed = -1839018504;
        bs[8] = (byte)(seed >>> 5);
        seed = 829490822;
        bs[9] = (byte)(seed >>> 11);
        seed = -1177949787;
        bs[10] = (byte)(seed >>> 2);
        seed = -1464407698;
        bs[11] = (byte)(seed >>> 12);
        seed = 306785985;
        bs[12] = (byte)(seed >>> 5);
        seed = -617088455;
        bs[13] = (byte)(seed >>> 15);
        seed = 1792842489;
        bs[14] = (byte)(seed >>> 6);
        seed = 2070247291;
        bs[15] = (byte)(seed >>> 16);
        seed = -1468233686;
        bs[16] = (byte)(seed >>> 6);
        seed = -1946863571;
        bs[17] = (byte)(seed >>> 7);
        seed = 1555291724;
        bs[18] = (byte)(seed >>> 22);
        seed = 1862903237;
        bs[19] = (byte)(seed >>> 24);
        seed = -691104417;
        bs[20] = (byte)(seed >>> 17);
        seed = 969587912;
        bs[21] = (byte)(seed >>> 18);
        seed = 627879117;
        bs[22] = (byte)(seed >>> 13);
        seed = -998950518;
        bs[23] = (byte)(seed >>> 7);
        seed = 908708884;
        bs[24] = (byte)(seed >>> 10);
        seed = 1002522655;
        bs[25] = (byte)(seed >>> 6);
        seed = 1850858963;
        bs[26] = (byte)(seed >>> 2);
        seed = -712573708;
        bs[27] = (byte)(seed >>> 18);
        seed = 780035487;
        bs[28] = (byte)(seed >>> 21);
        seed = -1524965736;
        bs[29] = (byte)(seed >>> 14);
        seed = 1558566310;
        bs[30] = (byte)(seed >>> 13);
        return new String(bs);
    }
}
