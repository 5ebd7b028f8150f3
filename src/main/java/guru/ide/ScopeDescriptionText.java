/*
 * Produces a 25-byte key that ChooseScopeComboAction.createComboBoxButton resolves through
 * TextBundle.getText to set the description of the combo button. Each toString call builds the
 * array anew and decodes it with the platform default charset. No result is kept between calls.
 */
package guru.ide;

// Text key assembled byte by byte at runtime.
final class ScopeDescriptionText {
    private int seed;
    private ChooseScopeComboAction owner;

    /**
     * seed starts at zero, but it is always assigned before it is read, so this starting value has
     * no effect on the key.
     */
    ScopeDescriptionText(ChooseScopeComboAction owner) {
        this.owner = owner;
        this.seed = 0;
    }

    @Override
    public final String toString() {
        byte[] bytes = new byte[25];
        this.seed = 957323487;
        // Shifts in this method range from 2 to 23. The byte cast keeps the 8 bits that start at
        // the shift position, and these always lie below bit 31.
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
        // Bytes 0 to 15 repeat ScopeTitleText exactly, constants and shifts alike. This is the
        // first step where the two differ.
        this.seed = -210843849;
        bytes[16] = (byte)(seed >>> 4);
        this.seed = -1965495110;
        bytes[17] = (byte)(seed >>> 14);
        this.seed = -1906846370;
        bytes[18] = (byte)(seed >>> 21);
        this.seed = 346385718;
        bytes[19] = (byte)(seed >>> 5);
        this.seed = 922867504;
        bytes[20] = (byte)(seed >>> 20);
        this.seed = -1167255860;
        bytes[21] = (byte)(seed >>> 23);
        this.seed = -1905609584;
        bytes[22] = (byte)(seed >>> 7);
        this.seed = 932739805;
        bytes[23] = (byte)(seed >>> 23);
        this.seed = -843510632;
        bytes[24] = (byte)(seed >>> 18);
        return new String(bytes);
    }
}
