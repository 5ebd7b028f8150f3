/*
 * Rebuilds the combo's initial label bytes each time the PROJECT_CHANGED observer in
 * ChooseStatusComboAction needs them. The observer passes the returned string to
 * StringDecoder.decode and sets the result as the button text.
 */
package guru.ide;

final class StatusTitleText {
    private ChooseStatusComboAction owner;
    /**
     * Overwritten before every read inside toString, so repeated calls return the same string
     * regardless of earlier calls.
     */
    private int state;

    StatusTitleText(ChooseStatusComboAction owner) {
        this.owner = owner;
        this.state = 0;
    }

    /**
     * The 28 constants and shifts equal those of the title block in
     * ChooseStatusComboAction.createComboBoxButton, so the restored label's raw bytes match the
     * ones the button started with. Each byte keeps the low eight bits of its constant after the
     * unsigned shift, and new String decodes the array with the platform default charset.
     */
    @Override
    public final String toString() {
        byte [] data = new byte[28];
        this.state = 1777232665;
        data[0] = (byte) (this.state >>> 3);
        this.state = -290625405;
        data[1] = (byte) (this.state >>> 8);
        this.state = -2030828274;
        data[2] = (byte) (this.state >>> 20);
        this.state = -440952120;
        data[3] = (byte) (this.state >>> 15);
        this.state = -910567502;
        data[4] = (byte) (this.state >>> 15);
        this.state = 1529576945;
        data[5] = (byte) (this.state >>> 19);
        this.state = 358847433;
        data[6] = (byte) (this.state >>> 11);
        this.state = -1136833635;
        data[7] = (byte) (this.state >>> 6);
        this.state = -1720811928;
        data[8] = (byte) (this.state >>> 13);
        this.state = 548777427;
        data[9] = (byte) (this.state >>> 2);
        this.state = -1878686178;
        data[10] = (byte) (this.state >>> 4);
        this.state = 616294213;
        data[11] = (byte) (this.state >>> 4);
        this.state = -1648698070;
        data[12] = (byte) (this.state >>> 15);
        this.state = 440856807;
        data[13] = (byte) (this.state >>> 1);
        this.state = -878574126;
        data[14] = (byte) (this.state >>> 22);
        this.state = -887976820;
        data[15] = (byte) (this.state >>> 5);
        this.state = 1167400551;
        data[16] = (byte) (this.state >>> 18);
        this.state = 291542632;
        data[17] = (byte) (this.state >>> 4);
        this.state = -573022072;
        data[18] = (byte) (this.state >>> 14);
        this.state = 245313191;
        data[19] = (byte) (this.state >>> 5);
        this.state = -724018239;
        data[20] = (byte) (this.state >>> 17);
        this.state = 243500831;
        data[21] = (byte) (this.state >>> 21);
        this.state = 1825777096;
        data[22] = (byte) (this.state >>> 5);
        this.state = -807005340;
        data[23] = (byte) (this.state >>> 3);
        this.state = 1533642517;
        data[24] = (byte) (this.state >>> 10);
        this.state = -165196807;
        data[25] = (byte) (this.state >>> 20);
        this.state = -1605055614;
        data[26] = (byte) (this.state >>> 9);
        this.state = -155015542;
        data[27] = (byte) (this.state >>> 20);
        return new String(data);
    }
}
