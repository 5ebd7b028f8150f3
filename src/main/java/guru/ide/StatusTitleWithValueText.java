/*
 * Builds the format template that the STATUS_CHANGED observer in ChooseStatusComboAction passes to
 * StringDecoder.format, together with toText of the service's current status.
 */
package guru.ide;

final class StatusTitleWithValueText {
    private ChooseStatusComboAction owner;
    private int state;

    StatusTitleWithValueText(ChooseStatusComboAction owner) {
        this.owner = owner;
        this.state = 0;
    }

    /**
     * Produces 20 raw bytes. Indices 0 to 14 use StatusTitleText's exact constants and shifts, so
     * those bytes match the initial label's, and from index 15 the constants differ. How the
     * status text is placed into the result is decided by StringDecoder.format.
     */
    @Override
    public final String toString() {
        byte [] data = new byte[20];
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
        this.state = -887976564;
        data[15] = (byte) (this.state >>> 5);
        this.state = 1166351975;
        data[16] = (byte) (this.state >>> 18);
        this.state = 291542568;
        data[17] = (byte) (this.state >>> 4);
        this.state = -572956536;
        data[18] = (byte) (this.state >>> 14);
        this.state = 245312903;
        data[19] = (byte) (this.state >>> 5);
        return new String(data);
    }
}
