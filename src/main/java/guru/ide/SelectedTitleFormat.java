/*
 * Builds a fixed 23-byte key that the triggerer combo action passes to TextBundle.getFormattedText
 * each time PipelineService reports a triggerer change. The only argument is the current triggerer
 * or the fallback label. toString builds every byte from a constant shifted right without sign
 * extension, keeps its low eight bits, and decodes the array with the platform default charset, so
 * each call returns the same string.
 */
package guru.ide;

final class SelectedTitleFormat {
    private int scratch;
    private ChooseTriggererComboAction owner;

    SelectedTitleFormat(ChooseTriggererComboAction owner) {
        this.owner = owner;
        this.scratch = 0;
    }

    @Override
    public final String toString() {
        // The first eighteen entries use the same constants and shifts as ButtonTitleText and the
        // combo's description key; they diverge at the nineteenth.
        byte[] byteArray = new byte[23];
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
        scratch = 876927183;
        byteArray[18] = (byte) (scratch >>> 9);
        scratch = 1768775936;
        byteArray[19] = (byte) (scratch >>> 8);
        scratch = 1644802394;
        byteArray[20] = (byte) (scratch >>> 7);
        scratch = -1934452273;
        byteArray[21] = (byte) (scratch >>> 15);
        scratch = -1967762336;
        byteArray[22] = (byte) (scratch >>> 15);
        // Once this returns, the scratch field holds only the last constant, and the returned
        // string does not depend on it.
        return new String(byteArray);
    }
}
