/*
 * Produces the 27-byte key that ChooseScopeComboAction resolves with TextBundle.getText for the
 * title of the combo button. It is used when the button is created and again each time
 * GitlabProjectService reports a project change. toString rebuilds the bytes on every call and
 * decodes them with the platform default charset.
 */
package guru.ide;

// Text key assembled byte by byte at runtime.
final class ScopeTitleText {
    private int seed;
    private ChooseScopeComboAction owner;

    /**
     * seed is reset here, but toString writes it before every read, so this value is never used
     * for a byte.
     */
    ScopeTitleText(ChooseScopeComboAction owner) {
        this.owner = owner;
        this.seed = 0;
    }

    @Override
    public final String toString() {
        // All 27 slots, from 0 to 26, get a value below, so none stays at its default zero before
        // decoding.
        byte[] bytes = new byte[27];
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
        this.seed = -1588148128;
        bytes[14] = (byte)(seed >>> 9);
        this.seed = -1959610120;
        bytes[15] = (byte)(seed >>> 15);
        this.seed = -210844057;
        bytes[16] = (byte)(seed >>> 4);
        this.seed = -1965527878;
        bytes[17] = (byte)(seed >>> 14);
        this.seed = -1900554914;
        bytes[18] = (byte)(seed >>> 21);
        this.seed = 346385814;
        bytes[19] = (byte)(seed >>> 5);
        this.seed = 927061808;
        bytes[20] = (byte)(seed >>> 20);
        this.seed = -1754458420;
        bytes[21] = (byte)(seed >>> 23);
        this.seed = -1905609200;
        bytes[22] = (byte)(seed >>> 7);
        this.seed = 815299293;
        bytes[23] = (byte)(seed >>> 23);
        this.seed = -846656360;
        bytes[24] = (byte)(seed >>> 18);
        this.seed = 1918448020;
        bytes[25] = (byte)(seed >>> 2);
        // Bytes 25 and 26 exist only in this key, since ScopeDescriptionText stops at index 24.
        this.seed = -1837930760;
        bytes[26] = (byte)(seed >>> 11);
        return new String(bytes);
    }
}
