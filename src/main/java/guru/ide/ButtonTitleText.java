/*
 * Builds a fixed 31-byte key string. The triggerer combo action passes it to TextBundle.getText
 * for its button text, both when the button is created and whenever the repository changes.
 * toString assembles the bytes one at a time from constant integers and decodes them, so it
 * returns the same string on every call and depends on no outside state.
 */
package guru.ide;

/**
 * Each use in the combo action creates a fresh instance, so callers there do not share the scratch
 * field.
 */
final class ButtonTitleText {
    private int scratch;
    private ChooseTriggererComboAction owner;

    ButtonTitleText(ChooseTriggererComboAction owner) {
        this.owner = owner;
        this.scratch = 0;
    }

    @Override
    public final String toString() {
        // Each entry is the low eight bits of a constant after an unsigned right shift. The first
        // twenty entries use the same constants and shifts as the combo action's description key,
        // so both keys begin with the same twenty bytes.
        byte[] byteArray = new byte[31];
        scratch = 52350263;
        byteArray[0] = (byte) (scratch >>> 19);
        scratch = 1753300181;
        byteArray[1] = (byte) (scratch >>> 24);
        scratch = -1475055672;
        byteArray[2] = (byte) (scratch >>> 8);
        scratch = -643368152;
        byteArray[3] = (byte) (scratch >>> 12);
        scratch = -1906239058;
        byteArray[4] = (byte) (scratch >>> 21);
        scratch = 266040923;
        byteArray[5] = (byte) (scratch >>> 4);
        scratch = 1360673141;
        byteArray[6] = (byte) (scratch >>> 7);
        scratch = -1524249361;
        byteArray[7] = (byte) (scratch >>> 13);
        scratch = 858700380;
        byteArray[8] = (byte) (scratch >>> 7);
        scratch = -1496610075;
        byteArray[9] = (byte) (scratch >>> 1);
        scratch = 1772428214;
        byteArray[10] = (byte) (scratch >>> 18);
        scratch = -217997742;
        byteArray[11] = (byte) (scratch >>> 10);
        scratch = 1930726651;
        byteArray[12] = (byte) (scratch >>> 5);
        scratch = -1035162931;
        byteArray[13] = (byte) (scratch >>> 13);
        scratch = 962703276;
        byteArray[14] = (byte) (scratch >>> 23);
        scratch = -1934314039;
        byteArray[15] = (byte) (scratch >>> 21);
        scratch = 1933880910;
        byteArray[16] = (byte) (scratch >>> 5);
        scratch = 1907581665;
        byteArray[17] = (byte) (scratch >>> 4);
        scratch = 876923087;
        byteArray[18] = (byte) (scratch >>> 9);
        scratch = 1768776960;
        byteArray[19] = (byte) (scratch >>> 8);
        scratch = 1644802906;
        byteArray[20] = (byte) (scratch >>> 7);
        scratch = -1934583345;
        byteArray[21] = (byte) (scratch >>> 15);
        scratch = -1967467424;
        byteArray[22] = (byte) (scratch >>> 15);
        scratch = -1847273293;
        byteArray[23] = (byte) (scratch >>> 9);
        scratch = 1954976379;
        byteArray[24] = (byte) (scratch >>> 24);
        scratch = 195950042;
        byteArray[25] = (byte) (scratch >>> 22);
        scratch = -2090434266;
        byteArray[26] = (byte) (scratch >>> 19);
        scratch = 2007458279;
        byteArray[27] = (byte) (scratch >>> 8);
        scratch = -1597709552;
        byteArray[28] = (byte) (scratch >>> 17);
        scratch = 350066270;
        byteArray[29] = (byte) (scratch >>> 4);
        scratch = 1292906929;
        byteArray[30] = (byte) (scratch >>> 2);
        // new String(byte[]) decodes the array with the platform default charset.
        return new String(byteArray);
    }
}
