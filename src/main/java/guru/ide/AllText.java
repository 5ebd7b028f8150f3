/*
 * Builds an 11-byte key on every toString call and decodes it with the platform default charset.
 * ChooseScopeComboAction.toText passes the result to TextBundle.getText as the label for a null
 * scope.
 */
package guru.ide;

// Text key assembled byte by byte at runtime.
final class AllText {
    private int seed = 0;

    @Override
    public final String toString() {
        // Each slot from 0 to 10 is written once below, so no slot keeps its default zero before
        // decoding.
        byte[] bytes = new byte[11];
        this.seed = 957323487;
        bytes[0] = (byte)(seed >>> 6);
        this.seed = 611748790;
        bytes[1] = (byte)(seed >>> 12);
        this.seed = 342212225;
        bytes[2] = (byte)(seed >>> 10);
        this.seed = -9495466;
        bytes[3] = (byte)(seed >>> 16);
        this.seed = -697919682;
        bytes[4] = (byte)(seed >>> 4);
        this.seed = 531105173;
        bytes[5] = (byte)(seed >>> 2);
        this.seed = -546904783;
        bytes[6] = (byte)(seed >>> 9);
        this.seed = 842196468;
        bytes[7] = (byte)(seed >>> 12);
        this.seed = -1405697807;
        bytes[8] = (byte)(seed >>> 21);
        this.seed = -818483730;
        bytes[9] = (byte)(seed >>> 12);
        this.seed = 719330250;
        bytes[10] = (byte)(seed >>> 3);
        return new String(bytes);
    }
}
