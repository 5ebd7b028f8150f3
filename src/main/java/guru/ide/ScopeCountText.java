/*
 * Produces a 19-byte format pattern key. Whenever the pipeline scope changes,
 * ChooseScopeComboAction passes it to TextBundle.getFormattedText with the current scope label as
 * the argument. toString rebuilds the bytes on every call and decodes them with the platform
 * default charset.
 */
package guru.ide;

// Text key assembled byte by byte at runtime.
final class ScopeCountText {
    private int seed;
    private ChooseScopeComboAction owner;

    /**
     * seed starts at zero, but toString writes it before each read, so this value never reaches a
     * byte.
     */
    ScopeCountText(ChooseScopeComboAction owner) {
        this.owner = owner;
        this.seed = 0;
    }

    @Override
    public final String toString() {
        byte[] bytes = new byte[19];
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
        // Bytes 0 to 7 above match AllText step for step. From this byte through byte 13, the
        // constants are the ones shared with ScopeDescriptionText and ScopeTitleText.
        this.seed = -1367949071;
        bytes[8] = (byte)(seed >>> 21);
        this.seed = -818528786;
        bytes[9] = (byte)(seed >>> 12);
        this.seed = 719330170;
        bytes[10] = (byte)(seed >>> 3);
        this.seed = -1461686583;
        bytes[11] = (byte)(seed >>> 17);
        this.seed = 322099846;
        bytes[12] = (byte)(seed >>> 15);
        this.seed = -140938524;
        bytes[13] = (byte)(seed >>> 4);
        this.seed = -1588144032;
        bytes[14] = (byte)(seed >>> 9);
        this.seed = -1959741192;
        bytes[15] = (byte)(seed >>> 15);
        this.seed = -210844121;
        bytes[16] = (byte)(seed >>> 4);
        this.seed = -1965462342;
        bytes[17] = (byte)(seed >>> 14);
        this.seed = -1919429282;
        bytes[18] = (byte)(seed >>> 21);
        return new String(bytes);
    }
}
