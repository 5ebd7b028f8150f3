/*
 * Produces a 19-byte key that ChooseScopeComboAction.toText passes to TextBundle.getText for the
 * TAGS scope. toString rebuilds the array on every call and decodes it with the platform default
 * charset.
 */
package guru.ide;

// Text key assembled byte by byte at runtime.
final class TagsText {
    private int seed = 0;

    @Override
    public final String toString() {
        // The steps below write indices 0 to 18, one each. Any added step needs a larger array, or
        // its write throws ArrayIndexOutOfBoundsException.
        byte[] bytes = new byte[19];
        this.seed = 957324319;
        bytes[0] = (byte)(seed >>> 6);
        this.seed = 611752886;
        bytes[1] = (byte)(seed >>> 12);
        this.seed = 342213249;
        bytes[2] = (byte)(seed >>> 10);
        this.seed = -10150826;
        bytes[3] = (byte)(seed >>> 16);
        this.seed = -697919794;
        bytes[4] = (byte)(seed >>> 4);
        this.seed = 531105189;
        bytes[5] = (byte)(seed >>> 2);
        this.seed = -546906831;
        bytes[6] = (byte)(seed >>> 9);
        this.seed = 842421748;
        bytes[7] = (byte)(seed >>> 12);
        this.seed = -1512652559;
        bytes[8] = (byte)(seed >>> 21);
        this.seed = -818463250;
        bytes[9] = (byte)(seed >>> 12);
        this.seed = 719330074;
        bytes[10] = (byte)(seed >>> 3);
        this.seed = -1461817655;
        bytes[11] = (byte)(seed >>> 17);
        this.seed = 322460294;
        bytes[12] = (byte)(seed >>> 15);
        this.seed = -140937644;
        bytes[13] = (byte)(seed >>> 4);
        this.seed = -1588175776;
        bytes[14] = (byte)(seed >>> 9);
        // Bytes 0 to 14 above are shared with the other four scope label keys. The constants for
        // bytes 15 to 18 appear only here.
        this.seed = -1959118600;
        bytes[15] = (byte)(seed >>> 15);
        this.seed = -210844137;
        bytes[16] = (byte)(seed >>> 4);
        this.seed = -1965429574;
        bytes[17] = (byte)(seed >>> 14);
        this.seed = -1904749218;
        bytes[18] = (byte)(seed >>> 21);
        return new String(bytes);
    }
}
